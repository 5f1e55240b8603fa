/*
 * Screen that takes an email address and asks the server to start a password reset, showing the
 * outcome in a one-button dialog. initView builds the views and a ForgotPasswordPresenter. The
 * reset button then shows a progress dialog and hands the email to the presenter. The presenter
 * answers later through onForgotPasswordSuccess or onError, and each of those dismisses the
 * progress dialog before showing its result.
 */
package com.syrinex.dpm.reporter.Login.ForgotPassword;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;

public class ForgotPasswordActivity extends AppCompatActivity implements ForgotPasswordInterface.ViewModel {

    private ImageView imvBack;
    private TextView tvBack;
    private TextView btnResetPwd;
    private EditText edtEmail;
    private ProgressDialog mProgressDialog;

    /**
     * Created in initView with this activity as both the Context and the callback target, so the
     * presenter's results arrive in the two methods below.
     */
    private ForgotPasswordPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // initView must run before onClickListener, because the listeners are attached to the
        // views it looks up.
        initView();
        onClickListener();
    }

    private void initView (){
        imvBack = findViewById(R.id.imvMenu_forgotPwdAct);
        tvBack = findViewById(R.id.txvTitleActionBar_forgotPwdAct);
        btnResetPwd = findViewById(R.id.tvResetPwdBtn_forgotPwdAct);
        edtEmail = findViewById(R.id.edtEmail_forgotPwdAct);
        mProgressDialog = new ProgressDialog(this);
        mPresenter = new ForgotPasswordPresenter(this, this);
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

        btnResetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = edtEmail.getText().toString();
                // The progress dialog stays up until one of the callbacks below dismisses it.
                mProgressDialog.show();
                mPresenter.forgotPassword(email);
                // wait reponse from Call
            }
        });
    }

    @Override
    public void onForgotPasswordSuccess(String msg) {
        mProgressDialog.dismiss();
        final OneButtonDialog dialog1 = new OneButtonDialog(this);
        String message;
        // A success callback with a null message is still shown under the error title, with the
        // default error text.
        if (msg == null){
            dialog1.setTitle(R.string.text_sorry_err_msg);
            message = getResources().getString(R.string.text_default_err_msg);
        }else {
            dialog1.setTitle(R.string.text_default_success_msg);
            message = msg;
        }
        dialog1.setMessage(message);
        dialog1.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                // The email box is cleared only after the user closes this dialog.
                edtEmail.setText("");
            }
        });
        dialog1.show();

    }

    @Override
    public void onError(String msg) {
        // A null msg, which the presenter sends on a network failure, falls back to the default
        // error text.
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
