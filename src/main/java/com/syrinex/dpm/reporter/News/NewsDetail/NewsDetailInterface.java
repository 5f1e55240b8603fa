package com.syrinex.dpm.reporter.News.NewsDetail;

import com.syrinex.dpm.reporter.News.Model.ResultNewsDetail;

/**
 * Contract between the news detail screen (NewsDetailActivity) and NewsDetailPresenter.
 */
public class NewsDetailInterface {

    public interface Presenter {

        void loadNewsDetail(String newsId);
    }

    public interface ViewModel {

        void onLoadSuccess(ResultNewsDetail.Result result);

        /**
         * message may be null, and the view then shows its default error text.
         */
        void onError(String message);
    }
}
