package com.syrinex.dpm.reporter.Profile.PasswordSetting;

/**
 * Contract between PasswordSettingActivity and PasswordSettingPresenter.
 */
public class PasswordSettingInterface {

    public interface ViewModel {
        void onResetPasswordSuccess(String message);
        void onError(String message);
    }

    public interface Presenter {
        /**
         * The token already carries the "Bearer " prefix.
         */
        void resetPassword(String token, String uid, String oldPwd, String newPwd, String confirmPwd);
    }
}
