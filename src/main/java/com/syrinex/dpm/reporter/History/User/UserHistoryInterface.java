package com.syrinex.dpm.reporter.History.User;

import com.syrinex.dpm.reporter.History.Model.ResultHistoryList;

/**
 * Contract between UserHistoryActivity and UserHistoryPresenter.
 */
public class UserHistoryInterface {

    public interface Presenter {

        void callHistoryList(String user_id);

        /**
         * token carries the "Bearer " prefix.
         */
        void callDeleteNews(String token, String userId, String newsId);
    }

    public interface ViewModel {

        void onLoadHistoryListSuccess(ResultHistoryList.Result response);

        /**
         * message is the server's client message; null is shown as an error.
         */
        void onDeleteNewsSuccess(String message);

        /**
         * message may be null, and the view then shows its default error text.
         */
        void onLoadError(String message);
    }
}
