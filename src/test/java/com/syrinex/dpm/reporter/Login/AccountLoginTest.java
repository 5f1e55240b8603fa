/*
 * Robolectric tests for LoginActivity's paths, driven through Device helpers and checked through
 * UtilSharedPreference keys such as TOKEN, REMEMBER_ME and GUEST. They cover a stored session that
 * is either remembered or cleared, password and Facebook login, guest entry, custom tabs, the
 * sign-up round trip back to login, password reset, and the Other tab's privacy and logout rows.
 * setUp resets the stub server and keeps the application, which every preference call needs.
 * tearDown clears the Facebook profile, which one test sets through GraphRequest.setMeProfile.
 */
package com.syrinex.dpm.reporter.Login;

import static com.syrinex.dpm.reporter.Device.type;
import static com.syrinex.dpm.reporter.Device.waitForMessage;
import static com.syrinex.dpm.reporter.Device.openOtherTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.Login.ForgotPassword.ForgotPasswordActivity;
import com.syrinex.dpm.reporter.Login.SignUp.SignUpActivity;
import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.TwoButtonDialog;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.Main;
import stubs.server.StubRobolectricRunner;

/** The login screen, sign-up, password reset and the Other menu's account rows. */
@RunWith(StubRobolectricRunner.class)
public class AccountLoginTest {

    /**
     * Both flags together; the tests mask a started intent's flags with this value so that other
     * flags do not affect the comparison.
     */
    private static final int NEW_TASK_CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    private Application app;

    @Before
    public void setUp() {
        Main.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Clears the profile the Facebook test sets, so it cannot carry over into later tests.
        GraphRequest.setMeProfile(null);
    }

    @Test
    public void rememberedSessionGoesStraightToMain() {
        // A token together with REMEMBER_ME makes LoginActivity skip the form, start MainActivity
        // and finish.
        UtilSharedPreference.commitStringSharedPreference(app, "TOKEN", "admin-token");
        UtilSharedPreference.commitBooleanSharedPreference(app, "REMEMBER_ME", true);

        LoginActivity login = Device.open(LoginActivity.class, new Intent());

        assertEquals(MainActivity.class.getName(), Device.startedIntent().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void sessionNotRememberedIsClearedAndTheFormShows() {
        // A token without REMEMBER_ME, marked as a guest session, is not kept.
        UtilSharedPreference.commitStringSharedPreference(app, "TOKEN", "admin-token");
        UtilSharedPreference.commitBooleanSharedPreference(app, "GUEST", true);

        LoginActivity login = Device.open(LoginActivity.class, new Intent());

        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The cleared token reads back as an empty string.
        assertEquals("", UtilSharedPreference.getStringSharedPreference(app, "TOKEN"));
        assertFalse(UtilSharedPreference.getBooleanSharedPreference(app, "GUEST"));
    }

    @Test
    public void passwordLoginSavesFirebaseTokenThenSessionThenOpensMain() {
        LoginActivity login = Device.open(LoginActivity.class, new Intent());
        type(login, R.id.edtEmail_loginAct, "admin@dpm.test");
        type(login, R.id.edtPassword_loginAct, "admin1234");
        ((CheckBox) login.findViewById(R.id.cbRememberMe_loginAct)).setChecked(true);
        login.findViewById(R.id.btnLogin_loginAct).performClick();

        // the session is written only once the server has taken the Firebase token for user 1
        Device.waitUntil("the session is stored", login::isFinishing);
        assertEquals(MainActivity.class.getName(), Device.startedIntent().getComponent().getClassName());
        assertTrue(UtilSharedPreference.getBooleanSharedPreference(app, "REMEMBER_ME"));
        // User 1 is the admin. USER_ID is stored as a string, while the role and the approval
        // right are ints.
        assertEquals("1", UtilSharedPreference.getStringSharedPreference(app, "USER_ID"));
        assertEquals("Admin Staff", UtilSharedPreference.getStringSharedPreference(app, "NAME"));
        assertEquals(1, UtilSharedPreference.getIntSharedPreference(app, "ROLE_ID"));
        assertEquals(1, UtilSharedPreference.getIntSharedPreference(app, "CAN_APPROVE_NEWS"));
        assertFalse(UtilSharedPreference.getStringSharedPreference(app, "TOKEN").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = Device.open(LoginActivity.class, new Intent());
        type(login, R.id.edtEmail_loginAct, "admin@dpm.test");
        type(login, R.id.edtPassword_loginAct, "wrong");
        login.findViewById(R.id.btnLogin_loginAct).performClick();

        // The dialog shows the server's own message text. No token is stored and nothing is
        // started.
        waitForMessage("The email or password is incorrect.");
        assertEquals("", UtilSharedPreference.getStringSharedPreference(app, "TOKEN"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void facebookRowForwardsToLoginButtonAndItsResultLogsIn() throws Exception {
        LoginActivity login = Device.open(LoginActivity.class, new Intent());
        boolean[] forwarded = {false};
        // Replaces the Facebook button's listener, so the test sees whether the row forwards its
        // click without starting the SDK flow.
        login.findViewById(R.id.fbLoginBtn_loginAct).setOnClickListener(v -> forwarded[0] = true);

        login.findViewById(R.id.llyFbBtn_loginAct).performClick();
        Device.settle();
        assertTrue(forwarded[0]);
        // no login result: nothing happens
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(Device.shownDialog());

        // The profile that the Graph request for the signed-in user answers with.
        GraphRequest.setMeProfile(new JSONObject().put("id", "fb-77").put("name", "Fah Sai")
                .put("email", "fah@fb.test")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "http://fb.test/p.jpg"))));
        // Delivers a login result for this access token, as a completed Facebook login would.
        LoginManager.deliverLoginResult(new LoginResult(new AccessToken("fb-access", "fb-77", null)));

        Device.waitUntil("the session is stored", login::isFinishing);
        assertEquals(MainActivity.class.getName(), Device.startedIntent().getComponent().getClassName());
        assertEquals("Fah Sai", UtilSharedPreference.getStringSharedPreference(app, "NAME"));
        // USERNAME holds the account's email.
        assertEquals("fah@fb.test", UtilSharedPreference.getStringSharedPreference(app, "USERNAME"));
        // a Facebook login is always remembered, though the box was not checked
        assertTrue(UtilSharedPreference.getBooleanSharedPreference(app, "REMEMBER_ME"));
    }

    @Test
    public void guestOpensMainInANewTask() {
        LoginActivity login = Device.open(LoginActivity.class, new Intent());
        // Skip enters as a guest and sets the GUEST flag.
        login.findViewById(R.id.tvSkip_loginAct).performClick();

        assertTrue(UtilSharedPreference.getBooleanSharedPreference(app, "GUEST"));
        Intent started = Device.startedIntent();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(NEW_TASK_CLEAR_TASK, started.getFlags() & NEW_TASK_CLEAR_TASK);
    }

    @Test
    public void webPortalOpensInACustomTab() {
        LoginActivity login = Device.open(LoginActivity.class, new Intent());
        login.findViewById(R.id.tvEnterWebsite_loginAct).performClick();

        // The portal URL opens through a custom tab, not in a web view.
        assertCustomTab("https://news-portal.example/portal/");
    }

    @Test
    public void signUpChecksTheFormThenHandsTheEmailBackToLogin() {
        LoginActivity login = Device.open(LoginActivity.class, new Intent());
        login.findViewById(R.id.tvSignUp_loginAct).performClick();
        // Sign-up is started for a result, so the new email can come back to the login form.
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SignUpActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // Opened with the same intent that login sent.
        SignUpActivity signUp = Device.open(SignUpActivity.class, forResult.intent);
        type(signUp, R.id.edtName_signUpAct, "Fah Sai");
        type(signUp, R.id.edtPhone_signUpAct, "0844444444");

        // Each row holds email, password, confirmation and the expected message, with only one
        // rule broken per row: a malformed email, a five-character password, and a confirmation
        // that differs. The seven-character password in the other rows passes.
        String[][] badForms = {
                {"fah@", "secret1", "secret1", signUp.getString(R.string.text_please_input_valid_email)},
                {"fah@dpm.test", "12345", "12345", signUp.getString(R.string.text_please_input_valid_pwd)},
                {"fah@dpm.test", "secret1", "secret2", signUp.getString(R.string.text_please_input_same_pwd)}};
        for (String[] form : badForms) {
            fillSignUp(signUp, form[0], form[1], form[2]);
            assertEquals(form[3], Device.shownMessage());
            // Each refusal is dismissed so that the next shownMessage reads the new dialog.
            Device.messageDialog().findViewById(R.id.AppButton_Dialog_Primary).performClick();
        }

        fillSignUp(signUp, "fah@dpm.test", "secret1", "secret1");
        Dialog done = waitForMessage(signUp.getString(R.string.text_signup_completed));
        done.findViewById(R.id.AppButton_Dialog_Primary).performClick();

        assertTrue(signUp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // Robolectric does not route the sign-up result to login by itself; receiveResult hands it
        // the result code and intent.
        shadowOf(login).receiveResult(forResult.intent, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        assertEquals("fah@dpm.test", ((EditText) login.findViewById(R.id.edtEmail_loginAct)).getText().toString());
    }

    @Test
    public void passwordResetShowsTheServersAnswer() {
        LoginActivity login = Device.open(LoginActivity.class, new Intent());
        login.findViewById(R.id.tvForgotPwd_loginAct).performClick();
        ForgotPasswordActivity forgot = Device.openStarted(ForgotPasswordActivity.class);

        type(forgot, R.id.edtEmail_forgotPwdAct, "nobody@dpm.test");
        forgot.findViewById(R.id.tvResetPwdBtn_forgotPwdAct).performClick();
        // An unknown email gets the server's message. It is dismissed before retrying with an
        // email that has an account.
        waitForMessage("No account uses this email.").findViewById(R.id.AppButton_Dialog_Primary).performClick();

        type(forgot, R.id.edtEmail_forgotPwdAct, "user@dpm.test");
        forgot.findViewById(R.id.tvResetPwdBtn_forgotPwdAct).performClick();
        Dialog sent = waitForMessage("A link to reset your password has been sent to user@dpm.test.");
        // The title is the default success string, while the message text comes from the server.
        assertEquals(forgot.getString(R.string.text_default_success_msg),
                ((TextView) sent.findViewById(R.id.AppTextView_Dialog_Title)).getText().toString());
    }

    @Test
    public void privacyPolicyOfOtherOpensInACustomTab() {
        openOtherTab().findViewById(R.id.llyPrivacyPolicy_otherFrg).performClick();

        assertCustomTab("https://news-app.example/portal/privacy");
    }

    @Test
    public void logOutFromOtherClearsTheSessionAndOpensLogin() {
        Device.signIn("user@dpm.test", "user1234");
        boolean[] broadcast = {false};
        // Registered before logout, so the broadcast that logout sends is observed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast[0] = true;
            }
        }, new IntentFilter("LOGOUT_BROADCAST"));
        MainActivity main = openOtherTab();

        main.findViewById(R.id.llyLogoutBtn_otherFrg).performClick();
        Dialog confirm = Device.shown(TwoButtonDialog.class);
        assertEquals(main.getString(R.string.text_dialog_logout), Device.shownMessage());
        confirm.findViewById(R.id.AppButton_Dialog_Primary).performClick();

        // Waits for the broadcast before checking that every session key has been emptied.
        Device.waitUntil("LOGOUT_BROADCAST is received", () -> broadcast[0]);
        for (String key : new String[]{"TOKEN", "USERNAME", "USER_ID", "NAME"}) {
            assertEquals(key, "", UtilSharedPreference.getStringSharedPreference(app, key));
        }
        assertFalse(UtilSharedPreference.getBooleanSharedPreference(app, "REMEMBER_ME"));
        assertTrue(main.isFinishing());
        Intent started = Device.startedIntent();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(NEW_TASK_CLEAR_TASK, started.getFlags() & NEW_TASK_CLEAR_TASK);
    }

    /**
     * CustomTabsIntent puts EXTRA_SESSION on its VIEW intent, which sets it apart from a plain
     * browser VIEW intent.
     */
    private void assertCustomTab(String url) {
        Intent started = Device.startedIntent();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(url), started.getData());
        assertTrue(started.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    /**
     * Fills the three credential fields and submits. The name and phone typed earlier stay in
     * place across attempts.
     */
    private static void fillSignUp(SignUpActivity signUp, String email, String password, String confirm) {
        type(signUp, R.id.edtEmail_signUpAct, email);
        type(signUp, R.id.edtPassword_signUpAct, password);
        type(signUp, R.id.edtConPassword_signUpAct, confirm);
        signUp.findViewById(R.id.tvSignUp_signUpAct).performClick();
    }
}
