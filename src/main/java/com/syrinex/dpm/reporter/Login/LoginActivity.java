/*
 * Runs the sign-in screen. On creation it goes straight to MainActivity when a stored token and
 * the remember-me flag are both present; otherwise it wipes every stored session key and waits for
 * input. Email/password and Facebook sign-ins both go through the presenter. Its success callback
 * fetches a Firebase instance ID token and sends it back through the presenter. Only when that
 * save succeeds are the login result's fields written to shared preferences and MainActivity
 * started. isRemCheck and resultLogin carry state across these asynchronous steps, and a failure
 * along the chain lands in onLoginOrRegisterError, which closes the progress dialog and resets
 * isRemCheck.
 */
package com.syrinex.dpm.reporter.Login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.syrinex.dpm.reporter.Login.ForgotPassword.ForgotPasswordActivity;
import com.syrinex.dpm.reporter.Login.Model.ResultLogin;
import com.syrinex.dpm.reporter.Login.SignUp.SignUpActivity;
import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;
import com.syrinex.dpm.reporter.Utils.Utils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's ViewModel, so LoginPresenter's network callbacks call back into the
 * three methods at the bottom of this class.
 */
public class LoginActivity extends AppCompatActivity implements LoginInterface.ViewModel {
    private CheckBox cbRememberMe;
    private TextView tvForgotPwd;
    private TextView tvSignUp;
    private EditText edtEmail;
    private EditText edtPwd;
    private TextView tvLogin;
    private LinearLayout llyFbBtn;
    private LoginButton fbLoginBtn;
    private TextView tvSkip;

    private TextView tvEnterWebsite;

    private LoginInterface.Presenter mPresenter;

    private String email;
    private String password;
    /**
     * Remember-me choice carried from the click, or forced true for Facebook, to
     * onSaveFirebaseTokenSuccess, where it is persisted; onCreate first loads it from preferences.
     */
    private boolean isRemCheck;
    /**
     * Receives the Facebook login result through onActivityResult and routes it to the callback
     * registered on fbLoginBtn.
     */
    private CallbackManager callbackManager;

    /**
     * Server login result stored by onLoginSuccess and read later in onSaveFirebaseTokenSuccess,
     * once the Firebase token has been saved.
     */
    private ResultLogin.Result resultLogin;

    private ProgressDialog mProgressDialog;

    /**
     * Request code that onActivityResult checks to recognise the return from SignUpActivity.
     */
    private final int SIGNUP_INTENT = 100;

    public static int FROMMAIN = 101;
    public static int FROMSPLASHSCREEN = 102;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        FacebookSdk.setAutoLogAppEventsEnabled(true);
        AppEventsLogger.activateApp(getApplication());
        // Must exist before onClickListener registers the Facebook callback with it.
        callbackManager = CallbackManager.Factory.create();

        // The presenter gets this activity both as the Context it uses for error messages and as
        // the ViewModel it reports to.
        mPresenter = new LoginPresenter(this, this);
        mProgressDialog = new ProgressDialog(this);

        // initView must run before onClickListener, because the listeners are attached to the
        // views it looks up.
        initView();
        onClickListener();

        String token = UtilSharedPreference.getStringSharedPreference(this, "TOKEN");
        isRemCheck = UtilSharedPreference.getBooleanSharedPreference(this, "REMEMBER_ME");

        // Auto sign-in needs both a non-empty stored token and remember-me; for example, a token
        // present with REMEMBER_ME false goes to clearAccount, so the user must log in again.
        if(token != null && token.length() > 0 && isRemCheck){
            Intent i = new Intent(LoginActivity.this,MainActivity.class);
            startActivity(i);
            finish();
        }else{
            // Without auto sign-in, leftover session data, including the guest flag and permission
            // flags, is wiped so no stale values survive into a new login.
            clearAccount();
        }

        // Lets the Facebook button use the native app when available and fall back otherwise.
        fbLoginBtn.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
    }

    /**
     * Removes every key that onSaveFirebaseTokenSuccess and the skip button write, so a key added
     * there should also be cleared here.
     */
    private void clearAccount(){
        UtilSharedPreference.clearSharedpreferenceByID(this, "REMEMBER_ME");
        UtilSharedPreference.clearSharedpreferenceByID(this, "GUEST");
        UtilSharedPreference.clearSharedpreferenceByID(this, "USERNAME");
        UtilSharedPreference.clearSharedpreferenceByID(this, "USER_ID");
        UtilSharedPreference.clearSharedpreferenceByID(this, "TOKEN");
        UtilSharedPreference.clearSharedpreferenceByID(this, "NAME");
        UtilSharedPreference.clearSharedpreferenceByID(this, "ROLE_ID");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_POST_NEWS");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_APPROVE_NEWS");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_ACCESS_CHAT");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_READ_CHAT");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_WRITE_CHAT");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_ACCESS_BROADCAST");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_READ_BROADCAST");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_WRITE_BROADCAST");
    }

    private void initView(){
        edtEmail = findViewById(R.id.edtEmail_loginAct);
        edtPwd = findViewById(R.id.edtPassword_loginAct);
        cbRememberMe = findViewById(R.id.cbRememberMe_loginAct);
        tvLogin = findViewById(R.id.btnLogin_loginAct);
        tvForgotPwd = findViewById(R.id.tvForgotPwd_loginAct);
        tvSignUp = findViewById(R.id.tvSignUp_loginAct);
        llyFbBtn = findViewById(R.id.llyFbBtn_loginAct);
        fbLoginBtn = findViewById(R.id.fbLoginBtn_loginAct);
        tvSkip = findViewById(R.id.tvSkip_loginAct);
        tvEnterWebsite = findViewById(R.id.tvEnterWebsite_loginAct);
    }

    /**
     * Matches the whole string against Android's built-in email address pattern, recompiled
     * case-insensitively on each call; a partial match returns false.
     */
    public static boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile(Patterns.EMAIL_ADDRESS.pattern(), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private void onClickListener(){
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The server takes remember-me as an int flag: 1 when checked, 0 otherwise.
                 int rememberMe;

                 email = edtEmail.getText().toString();
                 password = edtPwd.getText().toString();
                 // Captured now so onSaveFirebaseTokenSuccess can persist it at the end of the
                 // asynchronous login chain.
                 isRemCheck = cbRememberMe.isChecked();

                 // The dialog stays open until onSaveFirebaseTokenSuccess or
                 // onLoginOrRegisterError dismisses it.
                 mProgressDialog.show();
                 rememberMe = isRemCheck ? 1 : 0;
                 mPresenter.login(email, password, rememberMe);
            }
        });

        tvForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(i);
            }
        });

        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this,SignUpActivity.class);
                // Started for a result so onActivityResult can prefill the email the user
                // registered with.
                startActivityForResult(i, SIGNUP_INTENT);
            }
        });

        // This layout is the Facebook trigger: it logs out any earlier Facebook session, forces
        // remember-me on, sets the requested permissions and clicks the real LoginButton
        // programmatically.
        llyFbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logOut();
                isRemCheck = true;
                fbLoginBtn.setPermissions(Arrays.asList("public_profile", "email"));
                fbLoginBtn.performClick();
            }
        });

        // On success the Facebook access token is used to query the user's profile, and the fields
        // found are sent to the presenter; cancel and error do nothing, so no dialog or message
        // appears on those paths.
        fbLoginBtn.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Kept so its token string can be passed to the server once the profile
                        // request completes.
                        AccessToken accessToken = loginResult.getAccessToken();

                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        // Reads the response's JSON rather than the object
                                        // argument; each field below stays null when its key is
                                        // absent.
                                        JSONObject json = response.getJSONObject();
                                        String id = null;
                                        String firstName = null;
                                        String lastName = null;
                                        String name = null;
                                        String email = null;
                                        String profilePic = null;

                                        try {
                                            if (json.has("id"))
                                            {
                                                id = json.getString("id");
                                            }

                                            if (json.has("first_name")) {
                                                firstName = json.getString("first_name");
                                            }

                                            if (json.has("last_name")) {
                                                lastName = json.getString("last_name");
                                            }

                                            if (json.has("name")) {
                                                name = json.getString("name");
                                            }

                                            if (json.has("email")) {
                                                email = json.getString("email");
                                            }

                                            // The picture URL is nested as picture.data.url.
                                            if (json.has("picture")) {
                                                JSONObject profile = json.getJSONObject("picture");
                                                profilePic = profile.getJSONObject("data").getString("url");
                                            }

                                        } catch (JSONException e) {
                                            // fields read before the failure are kept
                                        }

                                        // The progress dialog is shown only here, after the
                                        // profile arrives, not when the Facebook button is
                                        // clicked.
                                        mProgressDialog.show();
                                        // An account without an email is sent as an empty string
                                        // instead of null; id, name and profilePic may still be
                                        // null.
                                        if(email == null){
                                            mPresenter.facebookLogin("",accessToken.getToken(), id, name, profilePic);
                                        }
                                        else {
                                            mPresenter.facebookLogin(email,accessToken.getToken(), id, name, profilePic);
                                        }
                                    }

                                });

                        Bundle parameters = new Bundle();
                        // Lists the fields the callback above reads; a field left out here comes
                        // back absent and stays null there.
                        parameters.putString("fields", "id,name,first_name,last_name,email,picture.width(500)");
                        request.setParameters(parameters);
                        // executeAsync returns immediately; onCompleted runs later with the
                        // response.
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {

                    }


                    @Override
                    public void onError(FacebookException error) {
                    }

                });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest mode skips login: only GUEST is set, and the flags clear the task so Back
                // cannot return to this screen.
                UtilSharedPreference.commitBooleanSharedPreference(LoginActivity.this,"GUEST",true);
                Intent i = new Intent(LoginActivity.this,MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        tvEnterWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the portal website in a custom tab through Utils.
                Utils.openCustomTabsIntent(LoginActivity.this,"https://news-portal.example/portal/");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to Facebook's callback manager first, so the LoginButton
        // callback can fire; the sign-up check follows.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from sign-up prefills the email field, using the reg_email
        // extra.
        if (resultCode == RESULT_OK && requestCode == SIGNUP_INTENT) {
            String email = data.getStringExtra("reg_email");
            edtEmail.setText(email);
        }
    }

    @Override
    public void onLoginSuccess(ResultLogin.Result results) {
        // Stored for onSaveFirebaseTokenSuccess, which runs only after the token save below
        // completes.
        resultLogin = results;
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // If no Firebase token can be fetched, the login counts as failed and
                        // shows the default error message, and no session data is saved.
                        if (!task.isSuccessful()) {
                            mProgressDialog.dismiss();
                            Log.w("", "getInstanceId failed", task.getException());
                            onLoginOrRegisterError(null);
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        // The server's user id ties this device token to the account; the
                        // presenter then calls onSaveFirebaseTokenSuccess or the error path.
                        mPresenter.saveFirebaseToken(token, results.getUser_id(), "android");
                    }
                });
    }

    @Override
    public void onSaveFirebaseTokenSuccess() {
        // Session data is saved only here, after both the login and the token save succeed; these
        // keys are the ones clearAccount removes.
        mProgressDialog.dismiss();

        // This value decides whether onCreate signs in automatically next time.
        UtilSharedPreference.commitBooleanSharedPreference(this,"REMEMBER_ME", isRemCheck);
        UtilSharedPreference.commitBooleanSharedPreference(this,"GUEST", false);
        UtilSharedPreference.commitStringSharedPreference(this,"USERNAME",resultLogin.getEmail());
        UtilSharedPreference.commitStringSharedPreference(this,"USER_ID",resultLogin.getUser_id());
        UtilSharedPreference.commitStringSharedPreference(this,"TOKEN",resultLogin.getAccess_token());
        UtilSharedPreference.commitStringSharedPreference(this,"NAME",resultLogin.getName());

        UtilSharedPreference.commitIntSharedPreference(this,"ROLE_ID",resultLogin.getRole_id());
        UtilSharedPreference.commitIntSharedPreference(this,"CAN_POST_NEWS",resultLogin.getCan_post_mobilenews());
        UtilSharedPreference.commitIntSharedPreference(this,"CAN_APPROVE_NEWS",resultLogin.getCan_approve_mobilenews());
        UtilSharedPreference.commitIntSharedPreference(this,"CAN_ACCESS_CHAT",resultLogin.getCan_access_chat());
        UtilSharedPreference.commitIntSharedPreference(this,"CAN_READ_CHAT",resultLogin.getCan_read_chat());
        UtilSharedPreference.commitIntSharedPreference(this,"CAN_WRITE_CHAT",resultLogin.getCan_write_chat());
        UtilSharedPreference.commitIntSharedPreference(this,"CAN_ACCESS_BROADCAST",resultLogin.getCan_access_chatbroadcast());
        UtilSharedPreference.commitIntSharedPreference(this,"CAN_READ_BROADCAST",resultLogin.getCan_read_chatbroadcast());
        UtilSharedPreference.commitIntSharedPreference(this,"CAN_WRITE_BROADCAST",resultLogin.getCan_write_chatbroadcast());

        // finish runs before MainActivity starts, so this screen is removed from the back stack.
        finish();
        startActivity(new Intent(LoginActivity.this,MainActivity.class));

    }

    @Override
    public void onLoginOrRegisterError(String msg) {
        mProgressDialog.dismiss();

        // Logs out of Facebook so the next Facebook attempt starts fresh, and resets remember-me.
        LoginManager.getInstance().logOut();
        isRemCheck = false;

        OneButtonDialog dialog = new OneButtonDialog(LoginActivity.this);
        dialog.setTitle(R.string.text_sorry_err_msg);

        // A null message, which comes from network failures or the Firebase token step, falls back
        // to the default error string.
        if(msg == null){ msg = LoginActivity.this.getResources().getString(R.string.text_default_err_msg); }
        dialog.setMessage(msg);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
