/*
 * Loads the disaster type list for the filter dialog through Retrofit and reports the outcome to
 * the ViewModel it was built with. getDisaterType queues the call, so the result arrives later on
 * onDisaterTypeSuccess or onError, never as a return value.
 */
package com.syrinex.dpm.reporter.UI.Dialog.NewsFilterDialog;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Model.ResultDisaterType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class NewsFilterPresenter implements NewsFilterInterface.Presenter {

    private Context mContext;
    private NewsFilterInterface.ViewModel mViewModel;

    public NewsFilterPresenter(Context mContext, NewsFilterInterface.ViewModel viewModel) {
        this.mContext = mContext;
        this.mViewModel = viewModel;
    }

    @Override
    public void getDisaterType() {
        RetrofitService retrofitService = ServiceFactory.getService(RetrofitService.class);
        retrofitService.getDisaterType().enqueue(new Callback<ResultDisaterType>() {
            @Override
            public void onResponse(Call<ResultDisaterType> call, Response<ResultDisaterType> response) {
                // Success needs both an HTTP success and a body status code of "200", compared
                // ignoring case; anything else builds a message from the body and error body
                // through Service.getMessageError.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onDisaterTypeSuccess(response.body().getResult().getNews_type_list());
                } else {
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultDisaterType> call, Throwable t) {
                // A transport failure sends null, which the dialog replaces with its default error
                // message.
                mViewModel.onError(null);
            }
        });
    }
}
