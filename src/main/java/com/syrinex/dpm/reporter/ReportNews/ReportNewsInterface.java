package com.syrinex.dpm.reporter.ReportNews;

import com.syrinex.dpm.reporter.Model.ResultDisaterType;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * Contract between the report screen (ReportNewsFragment) and ReportNewsPresenter.
 */
public class ReportNewsInterface {

    public interface Presenter {

        void callGetDisaterType();

        /**
         * The values are handed on in the order that RetrofitService.reportNews declares them;
         * token carries the "Bearer " prefix. Without images, video and sound the request is a
         * form, otherwise multipart.
         */
        void reportNews(String token,
                        String news_type_id,
                        String user_id,
                        String news_title,
                        String news_date,
                        String news_detail,
                        String news_location,
                        String latitude,
                        String longtitude,
                        List<MultipartBody.Part> images,
                        MultipartBody.Part video,
                        MultipartBody.Part sound);
    }

    public interface ViewModel {

        void onDisaterTypeSuccess(ArrayList<ResultDisaterType.DisaterType> typeItem);

        /**
         * message is the server's client message.
         */
        void onReportSuccess(String message);

        /**
         * Code "403": the session has ended.
         */
        void onTokenExpire(String message);

        /**
         * message may be null, and the view then shows its default error text.
         */
        void onError(String message);
    }
}
