package com.syrinex.dpm.reporter.Alert.Feed;

import android.content.Context;

import com.syrinex.dpm.reporter.Alert.Model.ResultFeed;
import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.StringBuilderUtils;

public class FeedPresenter implements FeedInterface.Presenter {

    private FeedInterface.ViewModel mViewModel;
    private Context mContext;

    public FeedPresenter(Context mContext, FeedInterface.ViewModel mViewModel) {
        this.mContext = mContext;
        this.mViewModel = mViewModel;
    }

    @Override
    public void getFeedList() {
        RetrofitService service = StringBuilderUtils.getService(RetrofitService.class);
        service.getFeedList().enqueue(new Callback<ResultFeed>() {
            @Override
            public void onResponse(Call<ResultFeed> call, Response<ResultFeed> response) {
                // Success needs both an HTTP success and a body status code of "200", compared as
                // text ignoring case.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {

                    mViewModel.onLoadFeedListSuccess(response.body().getResult().getFeeds());
                } else {
                    // Both bodies are passed; for an unsuccessful HTTP response Retrofit gives a
                    // null body and the detail is in errorBody.
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultFeed> call, Throwable t) {
                // null tells the view to show its default error message.
                mViewModel.onError(null);
            }
        });
    }
}
