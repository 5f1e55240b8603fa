package com.syrinex.dpm.reporter.News;

import com.syrinex.dpm.reporter.News.Model.ResultNews;

import java.util.ArrayList;

/**
 * Contract between the news list (NewsFragment) and NewsPresenter.
 */
public class NewsInterface {

    public interface Presenter {

        /**
         * The values go to the disaster_news headers typeId, from and to; "" or null means not
         * filtered.
         */
        void loadNewsList(String type, String start_date, String end_date);
    }

    public interface ViewModel {

        void onLoadNewsListSuccess(ArrayList<ResultNews.NewsList> newsList);

        /**
         * errorMessage may be null, and the view then shows its default error text.
         */
        void onLoadNewsError(String errorMessage);
    }
}
