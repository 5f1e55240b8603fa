/*
 * Fetches the disaster type list and submits news reports through the Retrofit service, passing
 * each outcome to the view model given at construction. Each request builds a fresh service from
 * ServiceFactory and enqueues the call. The callback then picks a view-model method from the HTTP
 * result and the status code carried in the response body. A network failure reaches onError with
 * a null message, leaving the view model to supply its own text.
 */
package com.syrinex.dpm.reporter.ReportNews;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Model.ResultDisaterType;
import com.syrinex.dpm.reporter.ReportNews.Model.ResultNewsReport;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class ReportNewsPresenter implements ReportNewsInterface.Presenter {

    /**
     * Receives every outcome of both requests; it is set once in the constructor and never
     * replaced.
     */
    private ReportNewsInterface.ViewModel mViewModel;
    /**
     * Used only to build error messages through Service.getMessageError.
     */
    private Context mContext;

    public ReportNewsPresenter(Context context, ReportNewsInterface.ViewModel viewModel) {
        this.mContext = context;
        this.mViewModel = viewModel;
    }

    @Override
    public void callGetDisaterType() {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        Call<ResultDisaterType> call = service.getDisaterType();
        call.enqueue(new Callback<ResultDisaterType>() {
            @Override
            public void onResponse(Call<ResultDisaterType> call, Response<ResultDisaterType> response) {
                // Success needs both an HTTP-successful reply and a body status code of "200",
                // compared ignoring case; an HTTP-successful reply with any other code falls to
                // the error branch.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {

                    mViewModel.onDisaterTypeSuccess(response.body().getResult().getNews_type_list());

                } else {
                    // Both the parsed body and the raw error body are handed over so the helper
                    // can take the message from whichever one the reply carried.
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultDisaterType> call, Throwable t) {
                mViewModel.onError(null);
            }
        });
    }

    /**
     * images must not be null, because its size is read to choose the overload. An empty list
     * with no video and no sound counts as no attachments.
     */
    @Override
    public void reportNews(String token, final String news_type_id, String user_id, final String news_title, final String news_date, final String news_detail, final String news_location, final String latitude, String longtitude, final List<MultipartBody.Part> images, final MultipartBody.Part video, final MultipartBody.Part sound) {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        // Without any attachments the plain (non-multipart) request is used
        Call<ResultNewsReport> call = images.size() == 0 && video == null && sound == null
                ? service.reportNews(token, news_type_id, user_id, news_title, news_date, news_detail, news_location, latitude, longtitude)
                : service.reportNews(token, news_type_id, user_id, news_title, news_date, news_detail, news_location, latitude, longtitude, images, video, sound);
        // For example, one image with no video and no sound takes the multipart overload, since
        // only an empty list together with both parts null selects the plain one.
        call.enqueue(new Callback<ResultNewsReport>() {
            @Override
            public void onResponse(Call<ResultNewsReport> call, Response<ResultNewsReport> response) {
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    // On success the view model gets the server's client message rather than a
                    // result object.
                    mViewModel.onReportSuccess(response.body().getResponseStatus().getClientMsg());
                } else if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("403")) {
                    // A body code of "403" is treated as an expired token and routed to
                    // onTokenExpire instead of onError, with its message built by the same helper.
                    mViewModel.onTokenExpire(Service.getMessageError(mContext, response.body(), response.errorBody()));
                } else {
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultNewsReport> call, Throwable t) {
                // A null message marks a transport failure rather than a server reply.
                mViewModel.onError(null);
            }
        });
    }
}
