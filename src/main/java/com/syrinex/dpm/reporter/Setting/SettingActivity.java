package com.syrinex.dpm.reporter.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.facebook.login.LoginManager;
import com.syrinex.dpm.reporter.Login.LoginActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Setting.Model.ResultSetting;
import com.syrinex.dpm.reporter.UI.Dialog.HomeSettingDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;

/**
 * Settings screen, opened from the Other menu. The start page (HOMEPAGE: 0 home, 1 news, 2 map)
 * is chosen with HomeSettingDialog and kept on the device. The notification switches belong to the
 * account: they are loaded and saved with POST setting, and hidden for a guest.
 */
public class SettingActivity extends AppCompatActivity implements SettingInterface.ViewModel {

    private ImageView imvBack;
    private TextView tvBack, tvHomeSetting;
    private LinearLayout llyHomeSetting, llyNotiSetting;
    private SwitchCompat swDisasterAlert, swFeedAlert, swDailyReportAlert, swChatAlert, swNearbyAlert;

    private SettingPresenter mPresenter;
    private ProgressDialog mProgressDialog;

    /**
     * Labels of the start pages, in HOMEPAGE order.
     */
    private final int[] homePageNames = {R.string.text_homepage_home, R.string.text_homepage_news, R.string.text_home_map};

    private String token, userId;

    /**
     * The settings the server holds, as last loaded or saved; shown again when a save is refused.
     */
    private ResultSetting.Result.Setting storedSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        onClickListener();

        // Logged in means a non-empty token or username, as everywhere else in the app.
        String storedToken = UtilSharedPreference.getStringSharedPreference(this, UtilSharedPreference.TOKEN);
        String username = UtilSharedPreference.getStringSharedPreference(this, UtilSharedPreference.USERNAME);
        if (storedToken.length() > 0 || username.length() > 0) {
            // Every flag null: the call only reads the stored settings.
            mProgressDialog.show();
            mPresenter.saveNotiSetting(token, userId, null, null, null, null, null);
        } else {
            llyNotiSetting.setVisibility(View.GONE);
        }
    }

    private void initView() {
        imvBack = findViewById(R.id.imvMenu_settingAct);
        tvBack = findViewById(R.id.txvTitleActionBar_settingAct);
        llyHomeSetting = findViewById(R.id.llyHomeSetting_settingAct);
        tvHomeSetting = findViewById(R.id.tvHomeSetting_settingAct);
        llyNotiSetting = findViewById(R.id.llyNotiSetting_settingAct);
        swDisasterAlert = findViewById(R.id.swDisasterAlert_settingAct);
        swFeedAlert = findViewById(R.id.swFeedAlert_settingAct);
        swDailyReportAlert = findViewById(R.id.swDailyReportAlert_settingAct);
        swChatAlert = findViewById(R.id.swChatAlert_settingAct);
        swNearbyAlert = findViewById(R.id.swNearbyAlert_settingAct);

        tvHomeSetting.setText(homePageNames[UtilSharedPreference.getIntSharedPreference(this, UtilSharedPreference.HOMEPAGE)]);

        token = "Bearer " + UtilSharedPreference.getStringSharedPreference(this, UtilSharedPreference.TOKEN);
        userId = UtilSharedPreference.getStringSharedPreference(this, UtilSharedPreference.USER_ID);

        mProgressDialog = new ProgressDialog(this);
        mPresenter = new SettingPresenter(this, this);
    }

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

        llyHomeSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedHome = UtilSharedPreference.getIntSharedPreference(SettingActivity.this, UtilSharedPreference.HOMEPAGE);
                new HomeSettingDialog(SettingActivity.this, selectedHome, new HomeSettingDialog.OnItemClickListener() {
                    @Override
                    public void onRadioButtonClick(int index, String homeType) {
                        // MainActivity reads this int when it starts.
                        UtilSharedPreference.commitIntSharedPreference(SettingActivity.this, UtilSharedPreference.HOMEPAGE, index);
                        tvHomeSetting.setText(homeType);
                    }
                }).show();
            }
        });

        // A click (not a checked change) saves, so filling the switches from the server saves
        // nothing. Every save sends all five states.
        View.OnClickListener saveNotiSetting = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgressDialog.show();
                mPresenter.saveNotiSetting(token, userId,
                        swDisasterAlert.isChecked() ? "1" : "0",
                        swFeedAlert.isChecked() ? "1" : "0",
                        swDailyReportAlert.isChecked() ? "1" : "0",
                        swChatAlert.isChecked() ? "1" : "0",
                        swNearbyAlert.isChecked() ? "1" : "0");
            }
        };
        swDisasterAlert.setOnClickListener(saveNotiSetting);
        swFeedAlert.setOnClickListener(saveNotiSetting);
        swDailyReportAlert.setOnClickListener(saveNotiSetting);
        swChatAlert.setOnClickListener(saveNotiSetting);
        swNearbyAlert.setOnClickListener(saveNotiSetting);
    }

    /**
     * Any flag other than 1 shows as off.
     */
    @Override
    public void onLoadSettingSuccess(ResultSetting.Result.Setting setting) {
        mProgressDialog.dismiss();
        storedSetting = setting;
        swDisasterAlert.setChecked(setting.getDisaster_alert_notification() == 1);
        swFeedAlert.setChecked(setting.getFeed_alert_notification() == 1);
        swDailyReportAlert.setChecked(setting.getDaily_report_alert_notification() == 1);
        swChatAlert.setChecked(setting.getChat_alert_notification() == 1);
        swNearbyAlert.setChecked(setting.getNearby_alert_notification() == 1);
    }

    @Override
    public void onError(String errorMessage) {
        showError(errorMessage, false);
    }

    /**
     * Code "403": after the message the session is cleared and the login screen opens, as in
     * ProfileActivity.
     */
    @Override
    public void onTokenExpire(String message) {
        showError(message, true);
    }

    private void showError(String errorMessage, final boolean sessionEnded) {
        mProgressDialog.dismiss();
        if (storedSetting != null) {
            onLoadSettingSuccess(storedSetting);
        }
        final OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTitle(R.string.text_sorry_err_msg);
        // A null message comes from a transport failure and is replaced by the default error text.
        dialog.setMessage(errorMessage == null ? getResources().getString(R.string.text_default_err_msg) : errorMessage);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (sessionEnded) {
                    LoginManager.getInstance().logOut();
                    for (String key : new String[]{"TOKEN", "USERNAME", "USER_ID", "NAME", "ROLE_ID"}) {
                        UtilSharedPreference.clearSharedpreferenceByID(SettingActivity.this, key);
                    }
                    finish();
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }
}
