package com.syrinex.dpm.reporter.History.Admin.HistoryList;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.History.Model.ResultDeleteNews;
import com.syrinex.dpm.reporter.History.Model.ResultHistoryList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.StringBuilderUtils;

/**
 * Presenter for the admin history list. Results and errors go back to mViewModel asynchronously
 * from Retrofit callbacks.
 */
public class HistoryPresenter implements HistoryInterface.Presenter{
    private Context mContext;
    private HistoryInterface.ViewModel mViewModel;

    public HistoryPresenter(Context mContext, HistoryInterface.ViewModel mViewModel) {
        this.mContext = mContext;
        this.mViewModel = mViewModel;
    }


    @Override
    public void callHistoryList(String userId) {
        RetrofitService mService = StringBuilderUtils.getService(RetrofitService.class);

        Call<ResultHistoryList> callService = mService.callNewsHistoryList(userId);
        callService.enqueue(new Callback<ResultHistoryList>() {
            @Override
            public void onResponse(Call<ResultHistoryList> call, Response<ResultHistoryList> response) {
                // Success requires an HTTP 2xx and a body status code of "200", case ignored. The
                // whole Result is handed over, not just the news list.
                if(response.isSuccessful() && response.body() != null && response.body().getResponseStatus() != null
                        && response.body().getResponseStatus().getCode().equalsIgnoreCase("200"))
                    mViewModel.onLoadHistoryListSuccess(response.body().getResult());
                else
                    mViewModel.onLoadError(Service.getMessageError(mContext, response.body(), response.errorBody()));
            }

            @Override
            public void onFailure(Call<ResultHistoryList> call, Throwable t) {
                // On a network failure, null makes the view fall back to its default error text.
                mViewModel.onLoadError(null);
            }
        });
    }

    @Override
    public void callDeleteNews(String token, String userId, String newsId) {
        RetrofitService mService = StringBuilderUtils.getService(RetrofitService.class);

        Call<ResultDeleteNews> callService = mService.deleteNews(token, userId, newsId);
        callService.enqueue(new Callback<ResultDeleteNews>() {
            @Override
            public void onResponse(Call<ResultDeleteNews> call, Response<ResultDeleteNews> response) {
                // On success the server's client message is passed on, and the view treats a null
                // one as an error. Any other outcome goes to onLoadError with null rather than the
                // server's message, so the default text is shown.
                if(response.isSuccessful() && response.body() != null && response.body().getResponseStatus() != null
                        && response.body().getResponseStatus().getCode().equalsIgnoreCase("200"))
                    mViewModel.onDeleteNewsSuccess(response.body().getResponseStatus().getClientMsg());
                else
                    mViewModel.onLoadError(null);
            }

            @Override
            public void onFailure(Call<ResultDeleteNews> call, Throwable t) {
                mViewModel.onLoadError(null);
            }
        });
    }
}
