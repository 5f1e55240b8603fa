/*
 * Pairs the feed screen with its presenter: the presenter loads, and the view receives the array
 * or an error.
 */
package com.syrinex.dpm.reporter.Alert.Feed;

import com.syrinex.dpm.reporter.Alert.Model.ResultFeed;

public class FeedInterface {

    public interface ViewModel {

        void onError(String message);

        void onLoadFeedListSuccess(ResultFeed.Result.FeedList[] feedLists);
    }

    public interface Presenter {

        void getFeedList();
    }
}
