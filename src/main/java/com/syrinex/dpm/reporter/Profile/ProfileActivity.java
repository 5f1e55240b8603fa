/*
 * Shows and edits the stored user's profile through a presenter that follows ProfileInterface.
 * onCreate looks up the views, builds the presenter, reads the bearer token and user id from
 * shared preferences, and then requests the profile behind a progress dialog. The presenter
 * answers through the ViewModel callbacks, and each of them dismisses that dialog. Saving sends
 * the three text fields plus an optional picked image. After success or after an update error,
 * closing the dialog reloads the profile. A load error closes the screen, while token expiry
 * clears the login keys and restarts at login.
 */
package com.syrinex.dpm.reporter.Profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Login.LoginActivity;
import com.syrinex.dpm.reporter.Profile.Model.ResultProfile;
import com.syrinex.dpm.reporter.Profile.PasswordSetting.PasswordSettingActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.Utils.ImagePickerUtils;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;
import com.facebook.login.LoginManager;

import java.util.Calendar;

import okhttp3.MultipartBody;

public class ProfileActivity extends AppCompatActivity implements ProfileInterface.ViewModel {

    private ImageView imvBack;
    private ImageView imvProfile;

    private EditText edtName;
    private EditText edtEmail;
    private EditText edtTel;

    private TextView btnSave;
    private TextView tvBack;
    private TextView tvChangeImage;

    private LinearLayout llyPwdSetting;

    private ProgressDialog mProgressDialog;

    private ProfileInterface.Presenter mPresenter;

    private String user_id;
    /**
     * Holds the stored token with the "Bearer " prefix added in initView. For example, a stored
     * "abc" becomes "Bearer abc", and an empty stored token becomes "Bearer ".
     */
    private String token;

    /**
     * Null until an image pick returns a URI. Once set it is never cleared, so every later save
     * sends that image again.
     */
    private Uri imageUri;

    private void initView(){
        imvBack = findViewById(R.id.imvMenu_profileAct);
        imvProfile = findViewById(R.id.imvProfile_profileAct);

        tvBack = findViewById(R.id.txvTitleActionBar_profileAct);
        tvChangeImage = findViewById(R.id.tvChangeProfileImage_profileAct);
        btnSave = findViewById(R.id.btnSaveInfo_profileAct);

        edtName = findViewById(R.id.edtName_profileAct);
        edtEmail = findViewById(R.id.edtEmail_profileAct);
        edtTel = findViewById(R.id.edtTel_profileAct);

        llyPwdSetting = findViewById(R.id.llyPwdSetting_profileAct);

        mProgressDialog = new ProgressDialog(this);

        // Must be created before getProfileInfo and the save button use it.
        mPresenter = new ProfilePresenter(this, this);

        token = "Bearer " + UtilSharedPreference.getStringSharedPreference(this, "TOKEN");
        user_id = UtilSharedPreference.getStringSharedPreference(this, "USER_ID");
    }

    private void onClickListener(){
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

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog stays up until one of the ViewModel callbacks below
                // dismisses it.
                mProgressDialog.show();
                String name = edtName.getText().toString();
                String email = edtEmail.getText().toString();
                String tel = edtTel.getText().toString();

                // Stays null when no image has been picked, and in that case the presenter
                // receives null for the image part.
                MultipartBody.Part body = null;

                if (imageUri != null){
                    body = Service.getFileBodyPart(getBaseContext(), "profile",imageUri);
                }
                mPresenter.updateProfile(token,user_id,name,email,tel,body);
            }
        });

        edtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtName.setCursorVisible(true);
            }
        });

        llyPwdSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, PasswordSettingActivity.class);
                startActivity(intent);
            }
        });

        tvChangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = ImagePickerUtils.getPickImageAndVideoIntent(ProfileActivity.this, Calendar.getInstance().getTime().toString());
                // Request code 1 is the only code that onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });
    }

    private void showErrorPopup(int messageID){
        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTitle(R.string.text_sorry_err_msg);
        dialog.setMessage(messageID);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1 with RESULT_OK, so a cancelled pick changes nothing. A
        // successful result with no URI shows a retry error.
        if (resultCode == RESULT_OK && requestCode == 1){
            if (data != null && data.getData() != null){
                // The URI is kept for the upload on save, while the decoded bitmap is shown right
                // away as a preview. The default image appears if the bitmap fails to load.
                imageUri = data.getData();
                Bitmap bitmap = ImagePickerUtils.getImageFromResult(this, resultCode, data);
                Glide.with(this)
                        .load(bitmap)
                        .apply(RequestOptions.placeholderOf(R.mipmap.default_img).error(R.mipmap.default_img))
                        .into(imvProfile);
            }else {
                showErrorPopup(R.string.text_err_tryagain);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        initView();
        onClickListener();
        getProfileInfo();

    }

    private void getProfileInfo(){
        mProgressDialog.show();
        mPresenter.getProfile(token, user_id);
    }

    @Override
    public void onLoadError(String message) {
        mProgressDialog.dismiss();
        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTitle(R.string.text_sorry_err_msg);
        // A null message falls back to the default error text.
        String msg = message == null ? getResources().getString(R.string.text_default_err_msg) : message;
        dialog.setMessage(msg);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Dismissing the dialog also closes the screen, because there is no profile to
                // show.
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onLoadProfileSuccess(ResultProfile.Result result) {
        mProgressDialog.dismiss();
        edtName.setText(result.getName());
        edtEmail.setText(result.getEmail());
        edtTel.setText(result.getPhone_number());

        // Skips both the memory cache and the disk cache, so each load fetches the image address
        // again instead of showing a copy saved from an earlier load.
        Glide.with(this)
                .load(result.getProfile_image())
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .apply(RequestOptions.placeholderOf(R.mipmap.default_img).error(R.mipmap.default_img))
                .into(imvProfile);
    }

    @Override
    public void onTokenExpire(String message) {
        mProgressDialog.dismiss();
        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTitle(R.string.text_sorry_err_msg);
        String msg = message == null ? getResources().getString(R.string.text_default_err_msg) : message;
        dialog.setMessage(msg);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                LoginManager.getInstance().logOut();
                // Removes TOKEN, USERNAME, USER_ID, NAME and ROLE_ID, then finishes this screen
                // and starts login as the root of a cleared task.
                UtilSharedPreference.clearSharedpreferenceByID(ProfileActivity.this, "TOKEN");
                UtilSharedPreference.clearSharedpreferenceByID(ProfileActivity.this, "USERNAME");
                UtilSharedPreference.clearSharedpreferenceByID(ProfileActivity.this, "USER_ID");
                UtilSharedPreference.clearSharedpreferenceByID(ProfileActivity.this, "NAME");
                UtilSharedPreference.clearSharedpreferenceByID(ProfileActivity.this, "ROLE_ID");
                finish();
                Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public void onUpdateError(String message) {
        mProgressDialog.dismiss();
        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTitle(R.string.text_sorry_err_msg);
        String msg = message == null ? getResources().getString(R.string.text_default_err_msg) : message;
        dialog.setMessage(msg);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Reloads the profile so the fields replace the unsaved edits with the values the
                // presenter returns.
                getProfileInfo();
            }
        });
        dialog.show();
    }

    @Override
    public void onUpdateProfileSuccess(String message) {
        mProgressDialog.dismiss();
        OneButtonDialog dialog = new OneButtonDialog(this);
        String msg;
        // A null message still arrives through the success callback, but it is shown with the
        // error title and the default error text. Only a non-null message gets the success title.
        if (message == null){
            dialog.setTitle(R.string.text_sorry_err_msg);
            msg = getResources().getString(R.string.text_default_err_msg) ;
        }else {
            dialog.setTitle(R.string.text_default_success_msg);
            msg = message;
        }
        dialog.setMessage(msg);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Reloads the profile so the fields and image show what was saved.
                getProfileInfo();
            }
        });
        dialog.show();
    }

}
