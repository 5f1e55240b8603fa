/*
 * Lets the user choose which screen serves as home from three radio options, coded 0 home, 1 news
 * and 2 map, in a plain Dialog rather than a bottom sheet. The caller's code checks its button
 * before the change handler is attached. A later change reports the code together with the
 * button's displayed label, then closes the dialog.
 */
package com.syrinex.dpm.reporter.UI.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.syrinex.dpm.reporter.R;

public class HomeSettingDialog extends Dialog {
    private Context mContext;
    private ImageView imvClose;
    private RadioGroup rdgSetting;
    private RadioButton rdbHome, rdbNews, rdbMap;
    /**
     * Codes 0 to 2 check a button; any other value leaves the group empty, so any first tap is
     * reported.
     */
    private int selectedHome = 0;

    public interface OnItemClickListener {
        void onRadioButtonClick(int index, String homeType);
    }

    private OnItemClickListener onItemClickListener;

    public HomeSettingDialog(@NonNull Context context, int mSelectedHome, OnItemClickListener mItemClickListener) {
        super(context);
        // This must come before setContentView, since window features cannot be requested once
        // content is set.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_home_setting);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        // Back closes the dialog; tapping outside does not.
        this.setCanceledOnTouchOutside(false);

        mContext = context;
        selectedHome = mSelectedHome;
        onItemClickListener = mItemClickListener;

        initView();
        // The stored choice is checked before the listener is attached, so it reports nothing.
        setCurrentHome();
        setOnClickListener();
    }

    private void initView() {
        imvClose = findViewById(R.id.imvClose_homeSettingdialog);
        rdgSetting = findViewById(R.id.rdgSetting_homeSettingDialog);
        rdbHome = findViewById(R.id.rdbHome_homeSettingDialog);
        rdbNews = findViewById(R.id.rdbNews_homeSettingDialog);
        rdbMap = findViewById(R.id.rdbMap_homeSettingDialog);
    }

    private void setCurrentHome() {
        if (selectedHome == 0) {
            rdbHome.setChecked(true);
        }
        else if (selectedHome == 1) {
            rdbNews.setChecked(true);
        }
        else if (selectedHome == 2) {
            rdbMap.setChecked(true);
        }
    }

    private void setOnClickListener() {
        imvClose.setOnClickListener(new HomeSettingDismissListener(HomeSettingDialog.this));
        // Tapping the option already checked causes no change event, so nothing is reported and
        // the dialog stays open.
        rdgSetting.setOnCheckedChangeListener((radioGroup, id) -> {
            switch (id) {
                case R.id.rdbHome_homeSettingDialog : {
                    // The label is read from the button at tap time, so it is whatever string the
                    // layout supplies.
                    onItemClickListener.onRadioButtonClick(0, rdbHome.getText().toString());
                    break;
                }
                case R.id.rdbNews_homeSettingDialog : {
                    onItemClickListener.onRadioButtonClick(1, rdbNews.getText().toString());
                    break;
                }
                case R.id.rdbMap_homeSettingDialog : {
                    onItemClickListener.onRadioButtonClick(2, rdbMap.getText().toString());
                    break;
                }
                default:
                    // Unknown ids return before dismiss, leaving the dialog open.
                    return;
            }
            dismiss();
        });
    }
}
