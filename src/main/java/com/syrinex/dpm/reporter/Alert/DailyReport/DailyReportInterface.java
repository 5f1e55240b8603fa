/*
 * Contract between the daily report screen and its presenter, which loads the list and answers
 * through one of two view callbacks.
 */
package com.syrinex.dpm.reporter.Alert.DailyReport;

import com.syrinex.dpm.reporter.Alert.Model.ResultDailyReport;

public class DailyReportInterface {
    public interface ViewModel {
        // View
        void onError(String errorMsg);

        void onLoadDailyListSuccess(ResultDailyReport.Result.DailyList[] dailyList);
    }

    public interface Presenter {
        // Model
        void getDailyList();
    }
}
