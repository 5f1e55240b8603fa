/*
 * Fetches one news item by id through the Retrofit service and reports the outcome to the view
 * callback. The request is queued asynchronously, and the view is told on the callback. A success
 * needs both an HTTP success and a body status code of "200". Any other response goes to onError
 * with a message from Service.getMessageError, and a network failure goes to onError(null).
 */
package com.syrinex.dpm.reporter.News.NewsDetail;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.News.Model.ResultNewsDetail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class NewsDetailPresenter implements NewsDetailInterface.Presenter {

    private Context mContext;
    private NewsDetailInterface.ViewModel mViewModel;

    /**
     * The context is used only to build error messages; the view model receives the results.
     */
    public NewsDetailPresenter(Context mContext, NewsDetailInterface.ViewModel mViewModel) {
        this.mContext = mContext;
        this.mViewModel = mViewModel;
    }

    @Override
    public void loadNewsDetail(String newsId) {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);

        Call<ResultNewsDetail> call = service.callNewsDetail(newsId);
        call.enqueue(new Callback<ResultNewsDetail>() {
            @Override
            public void onResponse(Call<ResultNewsDetail> call, Response<ResultNewsDetail> response) {
                // The code comparison ignores case. An HTTP success whose body carries another
                // code is treated as an error.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")){
                    mViewModel.onLoadSuccess(response.body().getResult());

                } else {
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultNewsDetail> call, Throwable t) {
                // The null message makes the view fall back to its default error text.
                mViewModel.onError(null);
            }
        });

    }
}
