/*
 * Lets a signed-in user change their password. On save, the screen checks that the new password is
 * non-empty and matches the confirmation. It then reads the stored token and user id and passes
 * everything to the presenter while a progress dialog is shown. The presenter answers through
 * onResetPasswordSuccess or onError; both close the progress dialog and show a one-button dialog.
 * initView must run before onClickListener, because the listeners are attached to the views that
 * initView looks up.
 */
package com.syrinex.dpm.reporter.Profile.PasswordSetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syrinex.dpm.reporter.Login.ForgotPassword.ForgotPasswordActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;


public class PasswordSettingActivity extends AppCompatActivity implements PasswordSettingInterface.ViewModel {

    private ImageView imvBack;
    private TextView tvBack, tvForgotPwd, btnSave;
    private EditText edtCurrentPwd, edtNewPwd, edtConfirmPwd;

    private PasswordSettingPresenter mPresenter;
    private ProgressDialog mProgressDialog;

    /**
     * Looks up every view, then builds the progress dialog and the presenter. The activity is
     * passed twice, as the Context and as the callback target, so presenter results come back to
     * the methods of this class.
     */
    private void initView() {
        imvBack = findViewById(R.id.imvMenu_pwdSettingAct);
        tvBack = findViewById(R.id.txvTitleActionBar_pwdSettingAct);
        tvForgotPwd = findViewById(R.id.tvForgotPwd_pwdSettingAct);
        btnSave = findViewById(R.id.btnSave_pwdSettingAct);
        edtCurrentPwd = findViewById(R.id.edtCurrentPwd_pwdSettingAct);
        edtNewPwd = findViewById(R.id.edtNewPwd_pwdSettingAct);
        edtConfirmPwd = findViewById(R.id.edtConfirmPwd_pwdSettingAct);
        mProgressDialog = new ProgressDialog(this);

        mPresenter = new PasswordSettingPresenter(this, this);
    }

    /**
     * The back icon and the title text both act as back buttons and do the same thing.
     */
    private void onClickListener() {
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The three fields are emptied before the forgot-password screen opens, so typed passwords
        // are not still shown when the user comes back.
        tvForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtCurrentPwd.setText("");
                edtNewPwd.setText("");
                edtConfirmPwd.setText("");

                Intent intent = new Intent(PasswordSettingActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentPwd = edtCurrentPwd.getText().toString();
                String newPwd = edtNewPwd.getText().toString();
                String confirmPwd = edtConfirmPwd.getText().toString();

                // Checks only the new password and its confirmation. For example, "abc" and "abc"
                // passes; "" and "" fails; "abc" and "abd" fails. The current password is never
                // checked here and is sent exactly as typed, even when empty.
                if (TextUtils.equals(newPwd, "") || !TextUtils.equals(newPwd, confirmPwd)) {  //errorPass
                    showErrorPopup(getBaseContext().getResources().getString(R.string.text_please_input_same_pwd));
                } else {
                    // The token is stored in shared preferences under "TOKEN" and is sent with the
                    // "Bearer " prefix added here; the user id is read from "USER_ID".
                    String token = "Bearer " + UtilSharedPreference.getStringSharedPreference(getBaseContext(), "TOKEN");
                    String uid = UtilSharedPreference.getStringSharedPreference(getBaseContext(), "USER_ID");

                    // The progress dialog is shown before the request starts, and both presenter
                    // callbacks dismiss it, so the server's answer always closes it.
                    mProgressDialog.show();
                    mPresenter.resetPassword(token, uid, currentPwd, newPwd, confirmPwd);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_setting);

        initView();
        onClickListener();
    }

    /**
     * Receives the server's client message from the presenter.
     */
    @Override
    public void onResetPasswordSuccess(String message) {
        mProgressDialog.dismiss();

        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setMessage(message);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // The fields are cleared only after the user closes the success dialog, not when
                // the dialog first appears.
                edtCurrentPwd.setText("");
                edtNewPwd.setText("");
                edtConfirmPwd.setText("");
            }
        });
        dialog.show();
    }

    /**
     * A null message comes from a transport failure in the presenter and is replaced by the
     * default error text.
     */
    @Override
    public void onError(String message) {
        mProgressDialog.dismiss();

        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTitle(R.string.text_sorry_err_msg);
        dialog.setMessage(message == null ? getResources().getString(R.string.text_default_err_msg) : message);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Used for local validation only. No request is running at this point, so unlike onError it
     * has no progress dialog to dismiss.
     */
    private void showErrorPopup(String message) {
        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTitle(R.string.text_sorry_err_msg);
        dialog.setMessage(message == null ? getResources().getString(R.string.text_default_err_msg) : message);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
