package com.syrinex.dpm.reporter.History.Admin.HistoryList;

import com.syrinex.dpm.reporter.History.Model.ResultHistoryList;

/**
 * Contract between the admin's own history list (HistoryListFragment) and HistoryPresenter.
 */
public class HistoryInterface {

    public interface Presenter {

        void callHistoryList(String userId);

        /**
         * token carries the "Bearer " prefix.
         */
        void callDeleteNews(String token, String userId, String newsId);
    }

    public interface ViewModel {

        void onLoadHistoryListSuccess(ResultHistoryList.Result ret);

        /**
         * msg is the server's client message; null is shown as an error.
         */
        void onDeleteNewsSuccess(String msg);

        /**
         * msg may be null, and the view then shows its default error text.
         */
        void onLoadError(String msg);
    }
}
