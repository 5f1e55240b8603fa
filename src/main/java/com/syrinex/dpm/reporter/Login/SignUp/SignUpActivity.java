/*
 * Registration screen that checks the form locally, sends it to the server and, on success,
 * returns the registered email to the activity that started it. onCreate wires the views and click
 * handlers and creates the SignUpPresenter and the progress dialog. The sign-up button validates
 * the email, password length and confirmation, then shows the progress dialog and calls the
 * presenter. The presenter replies through onSignUpSuccess or onSignUpError, and both dismiss the
 * progress dialog before showing a one-button dialog.
 */
package com.syrinex.dpm.reporter.Login.SignUp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syrinex.dpm.reporter.Login.LoginActivity;
import com.syrinex.dpm.reporter.Login.Model.ResultSignUp;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;

public class SignUpActivity extends AppCompatActivity implements SignUpInterface.ViewModel {

    private ImageView imvBack;
    private TextView tvBack;
    private TextView tvSignUp;
    private EditText edtName;
    private EditText edtEmail;
    private EditText edtPhone;
    private EditText edtPwd;
    private EditText edtConPwd;

    /**
     * Copies of the form values, refreshed on every sign-up click; name and phone are read only
     * after validation passes.
     */
    private String name;
    private String email;
    private String phone;
    private String pwd;
    private String conPwd;
    private SignUpInterface.Presenter mPresent;
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        initView();
        onClickListener();

        // The presenter and progress dialog are used only from click handlers, which cannot run
        // until onCreate returns, so creating them after onClickListener works.
        mPresent = new SignUpPresenter(this, this);
        mProgressDialog = new ProgressDialog(this);
    }

    private void initView() {
        imvBack = findViewById(R.id.imvMenu_signUpAct);
        tvBack = findViewById(R.id.tvBack_signUpAct);
        tvSignUp = findViewById(R.id.tvSignUp_signUpAct);
        edtName = findViewById(R.id.edtName_signUpAct);
        edtEmail = findViewById(R.id.edtEmail_signUpAct);
        edtPhone = findViewById(R.id.edtPhone_signUpAct);
        edtPwd = findViewById(R.id.edtPassword_signUpAct);
        edtConPwd = findViewById(R.id.edtConPassword_signUpAct);
    }

    private void onClickListener() {

        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = edtEmail.getText().toString();
                pwd = edtPwd.getText().toString();
                conPwd = edtConPwd.getText().toString();
                // The email must pass LoginActivity.isEmailValid, the password must have at least
                // 6 characters, and the confirmation must match it exactly. For example, "abc12"
                // fails the length rule, while "abc123" with confirmation "abc124" fails the
                // match.
                if (LoginActivity.isEmailValid(email) && pwd.length() >= 6 && TextUtils.equals(pwd, conPwd)) {
                    name = edtName.getText().toString();
                    phone = edtPhone.getText().toString();
                    mProgressDialog.show();
                    mPresent.signUp(name, email, pwd, conPwd, phone);

                }else {
                    String message;
                    // Repeats the checks in the same order as the condition above, so the message
                    // names the first rule that failed; name and phone are never checked.
                    if (!LoginActivity.isEmailValid(email))
                        message = getBaseContext().getString(R.string.text_please_input_valid_email);
                    else if (pwd.length() < 6)
                        message = getBaseContext().getString(R.string.text_please_input_valid_pwd);
                    else if (!TextUtils.equals(pwd, conPwd))
                        message = getBaseContext().getString(R.string.text_please_input_same_pwd);
                    else return;
                    showErrorPopup(message);
                }
                // wait response of signUp API call
            }
        });
    }

    /**
     * Used for local validation errors, so it leaves the progress dialog alone, since that dialog
     * was never shown.
     */
    private void showErrorPopup(String msg) {
        final OneButtonDialog dialog1 = new OneButtonDialog(this);
        dialog1.setTitle(R.string.text_sorry_err_msg);
        String message;
        if (msg == null)
            message = getResources().getString(R.string.text_default_err_msg);
        else message = msg;
        dialog1.setMessage(message);
        dialog1.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    @Override
    public void onSignUpSuccess(final ResultSignUp result) {
        mProgressDialog.dismiss();
        final OneButtonDialog dialog1 = new OneButtonDialog(this);
        dialog1.setMessage(getResources().getString(R.string.text_signup_completed));
        dialog1.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                // Reuses the launching intent as the result, so a caller that started this screen
                // for a result receives the registered email under "reg_email" with RESULT_OK.
                Intent intent = getIntent();
                intent.putExtra("reg_email", result.getResult().getEmail());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        dialog1.show();
    }

    @Override
    public void onSignUpError(String msg) {
        // Reached both for server rejections and, with a null msg, for network failures; null
        // falls back to the default error text.
        mProgressDialog.dismiss();
        final OneButtonDialog dialog1 = new OneButtonDialog(this);
        dialog1.setTitle(R.string.text_sorry_err_msg);
        String message;
        if (msg == null)
            message = getResources().getString(R.string.text_default_err_msg);
        else message = msg;
        dialog1.setMessage(message);
        dialog1.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }
}
