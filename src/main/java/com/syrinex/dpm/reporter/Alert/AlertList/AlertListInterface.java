/*
 * Pairs the two contracts of the alert list screen: the view receives either the list or an error,
 * and the presenter starts the load.
 */
package com.syrinex.dpm.reporter.Alert.AlertList;

import com.syrinex.dpm.reporter.Alert.Model.ResultAlertList;

public class AlertListInterface {

    public interface ViewModel {
        void onLoadAlertListSuccess(ResultAlertList.Result.DisasterList[] list);
        void onError(String msg);
    }

    public interface Presenter {
        void getAlertList();
    }
}
