/*
 * Loads the news list for a type and date range through ServiceFactory's Retrofit service and
 * reports back to the NewsInterface.ViewModel given to the constructor. The call is asynchronous,
 * so loadNewsList returns before either callback runs.
 */
package com.syrinex.dpm.reporter.News;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.News.Model.ResultNews;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class NewsPresenter implements NewsInterface.Presenter {
    /**
     * Used only to build the error text in the failure branch.
     */
    private Context mContext;
    private NewsInterface.ViewModel mViewModel;

    public NewsPresenter(Context context, NewsInterface.ViewModel viewModel) {
        this.mContext = context;
        this.mViewModel = viewModel;
    }

    @Override
    public void loadNewsList (String type, String start_date, String end_date) {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);

        Call<ResultNews> call = service.callNewsList(type, start_date, end_date);
        call.enqueue(new Callback<ResultNews>() {
            @Override
            public void onResponse(Call<ResultNews> call, Response<ResultNews> response) {
                // Success needs both an HTTP success and a body status code of "200"; only then is
                // the nested news list unwrapped.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")){
                    mViewModel.onLoadNewsListSuccess(response.body().getResult().getNews_list());
                } else {
                    mViewModel.onLoadNewsError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultNews> call, Throwable t) {
                // Transport failures send null, which NewsFragment turns into its default message.
                mViewModel.onLoadNewsError(null);
            }
        });
    }
}
