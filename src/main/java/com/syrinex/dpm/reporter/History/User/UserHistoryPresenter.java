/*
 * Runs the two network requests for the history screen through the RetrofitService from
 * ServiceFactory and reports each outcome to the ViewModel. Each call is enqueued, so the method
 * returns at once and a ViewModel method is called when the reply or failure arrives. Loading the
 * list reports either the result or an error message built from the response bodies. Deleting
 * reports either the server's client message or a null error.
 */
package com.syrinex.dpm.reporter.History.User;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.History.Model.ResultDeleteNews;
import com.syrinex.dpm.reporter.History.Model.ResultHistoryList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class UserHistoryPresenter implements UserHistoryInterface.Presenter {

    private UserHistoryInterface.ViewModel mViewModel;
    /**
     * Kept only to build error messages through Service.getMessageError.
     */
    private Context mContext;

    public UserHistoryPresenter(Context context, UserHistoryInterface.ViewModel viewModel) {
        this.mContext = context;
        this.mViewModel = viewModel;
    }

    @Override
    public void callHistoryList(String user_id) {
        // A service is obtained on every call rather than held in a field.
        RetrofitService retrofitService = ServiceFactory.getService(RetrofitService.class);

        Call<ResultHistoryList> callHistoryNews = retrofitService.callNewsHistoryList(user_id);
        callHistoryNews.enqueue(new Callback<ResultHistoryList>() {
            @Override
            public void onResponse(Call<ResultHistoryList> call, Response<ResultHistoryList> response) {
                // Success needs both an HTTP 2xx and a body status code of "200", compared
                // case-insensitively. The check short-circuits, so the body status is read only on
                // a 2xx with a body that has one.
                if (response.isSuccessful() && response.body() != null && response.body().getResponseStatus() != null && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onLoadHistoryListSuccess(response.body().getResult());
                }else{
                    // Any other outcome, including HTTP errors and a body status other than "200",
                    // passes both the parsed body and the raw error body to
                    // Service.getMessageError so the view can show the server's reason.
                    mViewModel.onLoadError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultHistoryList> call, Throwable t) {
                // Network or parsing failures carry no message; null makes the view show its
                // default error text.
                mViewModel.onLoadError(null);
            }
        });
    }

    @Override
    public void callDeleteNews(String token, String userId, String newsId) {
        RetrofitService retrofitService = ServiceFactory.getService(RetrofitService.class);

        Call<ResultDeleteNews> delNewsCall = retrofitService.deleteNews(token, userId, newsId);
        delNewsCall.enqueue(new Callback<ResultDeleteNews>() {
            @Override
            public void onResponse(Call<ResultDeleteNews> call, Response<ResultDeleteNews> response) {
                // Uses the same success test as the history request; the client message from the
                // body status is passed on and may be null, which the view shows as its default
                // error text.
                if (response.isSuccessful() && response.body() != null && response.body().getResponseStatus() != null && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onDeleteNewsSuccess(response.body().getResponseStatus().getClientMsg());
                } else {
                    // Unlike the history request, a failed delete sends null, so the user sees the
                    // default error text rather than the server's reason.
                    mViewModel.onLoadError(null);
                }
            }

            @Override
            public void onFailure(Call<ResultDeleteNews> call, Throwable t) {
                mViewModel.onLoadError(null);
            }
        });
    }
}
