package stubcheck;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.robolectric.RuntimeEnvironment;

import com.syrinex.dpm.reporter.Login.LoginInterface;
import com.syrinex.dpm.reporter.Login.LoginPresenter;
import com.syrinex.dpm.reporter.Login.Model.ResultLogin;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.StubRobolectricRunner;

@RunWith(StubRobolectricRunner.class)
public class StubCheckLoginTest {
    static Object wait(AtomicReference<Object> ref) throws Exception {
        for (int i = 0; i < 200 && ref.get() == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        return ref.get();
    }

    @Test
    public void login() throws Exception {
        System.out.println("API " + System.getProperty("dpm.api.url") + " socket " + System.getProperty("dpm.chat.socket"));
        AtomicReference<Object> got = new AtomicReference<>();
        LoginPresenter p = new LoginPresenter(RuntimeEnvironment.getApplication(), new LoginInterface.ViewModel() {
            public void onLoginSuccess(ResultLogin.Result r) { got.set(r); }
            public void onSaveFirebaseTokenSuccess() { got.set("fb"); }
            public void onLoginOrRegisterError(String msg) { got.set("error " + msg); }
        });
        p.login("admin@dpm.test", "admin1234", 1);
        Object r = wait(got);
        assertTrue(String.valueOf(r), r instanceof ResultLogin.Result);
        ResultLogin.Result res = (ResultLogin.Result) r;
        System.out.println("login thread result " + res.getUser_id() + " " + res.getRole_id() + " " + res.getAccess_token() + " " + res.getCan_write_chatbroadcast());
        assertEquals(1, res.getRole_id());
        got.set(null);
        p.login("admin@dpm.test", "bad", 1);
        assertEquals("error The email or password is incorrect.", wait(got));
        got.set(null);
        p.saveFirebaseToken("tok", res.getUser_id(), "android");
        assertEquals("fb", wait(got));
    }
}
