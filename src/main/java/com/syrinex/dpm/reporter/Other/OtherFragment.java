/*
 * Builds a menu screen with rows for profile, history, login or logout, contact, settings,
 * information and privacy policy. When the view is created it looks up the rows, then reads shared
 * preferences once to set the isLogin and isAdmin flags and to pick the icon and label for the
 * logout and history rows. The click handlers then read those flags, so a change in login state
 * shows only after the view is created again. Rows that need an account open a login prompt when
 * logged out. Confirming logout clears the stored account keys, sends a local LOGOUT_BROADCAST,
 * finishes the host activity and starts login in a new task.
 */
package com.syrinex.dpm.reporter.Other;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syrinex.dpm.reporter.ContactUs.ContactUsActivity;
import com.syrinex.dpm.reporter.History.Admin.AdminHistoryActivity;
import com.syrinex.dpm.reporter.History.User.UserHistoryActivity;
import com.syrinex.dpm.reporter.Login.LoginActivity;
import com.syrinex.dpm.reporter.Profile.ProfileActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Setting.SettingActivity;
import com.syrinex.dpm.reporter.UI.BaseFragment.BaseFragment;
import com.syrinex.dpm.reporter.UI.BaseFragment.BaseFragmentManager;
import com.syrinex.dpm.reporter.UI.Dialog.TwoButtonDialog;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;
import com.facebook.login.LoginManager;

public class OtherFragment extends BaseFragment {

    private LinearLayout llyProfile;
    private LinearLayout llyHistory;
    private LinearLayout llyLogout;
    private LinearLayout llyContactUs;
    private LinearLayout llySetting;
    private LinearLayout llyInformation;
    private LinearLayout llyPrivacyPolicy;

    private TextView tvHistory;
    private TextView tvLogout;

    private ImageView imvHistory;
    private ImageView imvLogout;

    private View view;

    /**
     * Action string of the local broadcast sent after the account keys are cleared; receivers must
     * register for this same string to react to logout.
     */
    private static final String LOGOUT_BROADCAST = "LOGOUT_BROADCAST";

    /**
     * Set by updateStatusLogout during initView; the click handlers read it to decide between
     * opening a screen and prompting for login.
     */
    private boolean isLogin = false;
    /**
     * Set by setHistoryMenu from ROLE_ID; it picks which history screen the history row opens.
     */
    private boolean isAdmin = false;

    /**
     * Must run after onCreateView inflates the view, because every lookup goes through the view
     * field. The two status calls come last because they write to the logout and history icons and
     * labels, which are null until they are looked up here.
     */
    private void initView(){
        llyProfile = view.findViewById(R.id.llyProfileBtn_otherFrg);
        llyHistory = view.findViewById(R.id.llyHistory_otherFrg);
        llyLogout = view.findViewById(R.id.llyLogoutBtn_otherFrg);
        llyContactUs = view.findViewById(R.id.llyContactUs_otherFrg);
        llySetting = view.findViewById(R.id.llySetting_otherFrg);
        llyInformation = view.findViewById(R.id.llyInformation_otherFrg);
        llyPrivacyPolicy = view.findViewById(R.id.llyPrivacyPolicy_otherFrg);

        tvHistory = view.findViewById(R.id.tvHistory_otherFrg);
        tvLogout = view.findViewById(R.id.tvLogout_otherFrg);
        imvHistory = view.findViewById(R.id.imvHistoryBtn_otherFrg);
        imvLogout = view.findViewById(R.id.imvLogoutBtn_otherFrg);

        updateStatusLogout();
        setHistoryMenu();
    }

    private void onClickListener(){
        // One row serves as both logout and login: when logged in it asks for confirmation first,
        // and otherwise it opens LoginActivity on top of the current activities without clearing
        // them.
        llyLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin){
                    showLogOutDialog();
                }else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        llyContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(intent);
            }
        });

        llyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin){
                    Intent intent = new Intent(getActivity(), ProfileActivity.class);
                    startActivity(intent);
                }else {
                    showLoginDialog();
                }

            }
        });

        llyHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin){
                    Intent intent;
                    // Starts from the user history screen and swaps to the admin approval screen
                    // only when isAdmin is true.
                    intent = new Intent(getActivity(), UserHistoryActivity.class);
                    if (isAdmin){
                        intent = new Intent(getActivity(), AdminHistoryActivity.class);
                    }
                    startActivity(intent);
                }else {
                    showLoginDialog();
                }
            }
        });

        llySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });

        // The information and privacy rows pass this fragment to their own listener classes
        // instead of using inline handlers.
        llyInformation.setOnClickListener(new InformationNavigationListener(this));
        llyPrivacyPolicy.setOnClickListener(new PrivacyPolicyClickListener(this));
    }

    private void setHistoryMenu(){
        // Only a ROLE_ID of exactly 1 counts as admin. For example, 1 gives the approve-news icon
        // and label, while 2 or any other returned value gives the report history icon and label.
        if (UtilSharedPreference.getIntSharedPreference(getContext(), "ROLE_ID") == 1){
            isAdmin = true;
            imvHistory.setImageResource(R.mipmap.ic_approve_news);
            tvHistory.setText(R.string.text_newsapprove);
        }else {
            isAdmin = false;
            imvHistory.setImageResource(R.mipmap.ic_history);
            tvHistory.setText(R.string.text_report_news_history);
        }
    }

    private void showLoginDialog(){
        TwoButtonDialog dialog = new TwoButtonDialog(getContext());
        dialog.setTitle(R.string.text_sorry_err_msg);
        dialog.setMessage(R.string.text_dialog_please_login);
        dialog.setBtnOkMessage(R.string.text_login);
        dialog.btnOkOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Drops the fragments held by BaseFragmentManager first. The new-task and
                // clear-task flags then make login the root of a fresh task, with the existing
                // activities cleared.
                BaseFragmentManager.getInstance().removeAllFragment();
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        dialog.btnCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showLogOutDialog(){
        TwoButtonDialog dialog = new TwoButtonDialog(getContext());
        dialog.setTitle(R.string.text_confirm_msg);
        dialog.setMessage(R.string.text_dialog_logout);
        dialog.btnOkOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order here is: sign out of Facebook, clear the stored keys and send the
                // broadcast, finish the host activity, and then start login in a cleared task.
                dialog.dismiss();
                LoginManager.getInstance().logOut();
                clearAccount();
                getFragmentActivity().finish();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        dialog.btnCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void updateStatusLogout(){
        String token = UtilSharedPreference.getStringSharedPreference(getContext(), "TOKEN");
        String username = UtilSharedPreference.getStringSharedPreference(getContext(), "USERNAME");
        // Counts as logged in when either the token or the username is non-empty. For example, an
        // empty token with username "a" still shows logout. The calls to length() require both
        // returned strings to be non-null.
        if (token.length() > 0 || username.length() > 0){
            isLogin = true;
            imvLogout.setImageResource(R.mipmap.ic_logout);
            tvLogout.setText(R.string.text_logout);
        }else {
            isLogin = false;
            imvLogout.setImageResource(R.mipmap.ic_login);
            tvLogout.setText(R.string.text_login);
        }
    }

    /**
     * Removes each account and permission key one at a time. The broadcast is sent only after all
     * of these removals have been issued.
     */
    private void clearAccount(){
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "REMEMBER_ME");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "GUEST");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "USERNAME");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "USER_ID");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "TOKEN");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "NAME");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "ROLE_ID");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_POST_NEWS");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_APPROVE_NEWS");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_ACCESS_CHAT");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_READ_CHAT");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_WRITE_CHAT");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_ACCESS_BROADCAST");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_READ_BROADCAST");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_WRITE_BROADCAST");

        Intent intent = new Intent(LOGOUT_BROADCAST);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment framework adds the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_other, container, false);
        initView();
        // Runs after initView, because the listeners are attached to views that initView looks up.
        onClickListener();
        return view;
    }

}
