package com.syrinex.dpm.reporter.Setting;

import com.syrinex.dpm.reporter.Setting.Model.ResultSetting;

/**
 * Contract between SettingActivity and SettingPresenter; the presenter answers each request with
 * exactly one of the ViewModel callbacks (onTokenExpire for code "403": the session has ended).
 */
public class SettingInterface {

    public interface ViewModel {
        void onError(String errorMessage);
        void onTokenExpire(String message);
        void onLoadSettingSuccess(ResultSetting.Result.Setting setting);
    }

    public interface Presenter {
        /**
         * POST setting. The token carries the "Bearer " prefix; each flag is "1" (on) or "0" (off).
         * A null flag is left out of the form, so the server keeps its stored value: with every
         * flag null the call only reads the settings back.
         */
        void saveNotiSetting(String token, String userId, String disasterAlert, String feedAlert,
                             String dailyReportAlert, String chatAlert, String nearbyAlert);
    }
}
