package stubcheck;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.syrinex.dpm.reporter.Chat.ChatListInterface;
import com.syrinex.dpm.reporter.Chat.ChatListPresenter;
import com.syrinex.dpm.reporter.Chat.ChatRoom.ChatRoomPresenter;
import com.syrinex.dpm.reporter.Chat.Model.ResultChatGroup;
import com.syrinex.dpm.reporter.Chat.Model.ResultRoomBadge;
import com.syrinex.dpm.reporter.Connection.Service;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.StubRobolectricRunner;

@RunWith(StubRobolectricRunner.class)
public class StubCheckChatTest {
    @Test
    public void chat() throws Exception {
        System.out.println("API(2) " + System.getProperty("dpm.api.url"));
        AtomicReference<Object> got = new AtomicReference<>();
        ChatListPresenter p = new ChatListPresenter(RuntimeEnvironment.getApplication(), new ChatListInterface.ViewModel() {
            public void onError(String m) { got.set("error " + m); }
            public void onGetChatListSuccess(ArrayList<ResultChatGroup.Result> r) { got.set(r); }
            public void onGetRoomBadgeSuccess(ResultRoomBadge.Result r, String d, String m) { got.set(r); }
            public void onUpdateGroupExpandSuccess(boolean e, String g) { got.set("expand " + e + g); }
        });
        p.getChatList("Bearer user-token");
        Object r = StubCheckLoginTest.wait(got);
        assertTrue(String.valueOf(r), r instanceof ArrayList);
        ArrayList<ResultChatGroup.Result> groups = (ArrayList<ResultChatGroup.Result>) r;
        System.out.println("groups " + groups.size() + " rooms in 2nd " + groups.get(1).getRooms().size() + " badge " + groups.get(1).getRooms().get(0).getRoom_badge() + " " + groups.get(1).getRooms().get(0).getRoom_last_date());

        IO.Options o = new IO.Options(); o.forceNew = true; o.reconnection = true;
        Socket s = IO.socket(Service.getApiChatSocket(), o);
        AtomicReference<Object> ev = new AtomicReference<>();
        s.on("cl", a -> ev.set(a[0]));
        s.on("c2", a -> System.out.println("c2 " + a[0]));
        s.connect();
        for (int i = 0; i < 100 && !s.connected(); i++) Thread.sleep(50);
        System.out.println("socket connected " + s.connected());
        got.set(null);
        ChatRoomPresenter room = new ChatRoomPresenter(RuntimeEnvironment.getApplication(), null);
        room.sendNewMessage("Bearer admin-token", "2", "hello from test", "1", "2");
        Object e = StubCheckLoginTest.wait(ev);
        System.out.println("cl event " + e);
        assertTrue(e instanceof JSONObject);
        assertEquals(1, ((JSONObject) e).getJSONArray("data").getJSONObject(1).getInt("username"));
        p.getRoomBadge("Bearer user-token", "2", "d", "m");
        Object b = StubCheckLoginTest.wait(got);
        System.out.println("badge " + ((ResultRoomBadge.Result) b).getRoom_badge());
        s.disconnect();
    }
}
