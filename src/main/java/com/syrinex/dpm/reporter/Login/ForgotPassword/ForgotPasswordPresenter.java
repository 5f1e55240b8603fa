/*
 * Sends the password reset request through the shared Retrofit service and reports the outcome to
 * the view. The call is queued asynchronously. A reply counts as success only when the HTTP status
 * is successful and the body's own status code equals "200", compared case-insensitively; the
 * body's client message is then forwarded. Any other reply is turned into text by
 * Service.getMessageError, and a transport failure reports null so the view shows its default
 * error text.
 */
package com.syrinex.dpm.reporter.Login.ForgotPassword;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;
import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class ForgotPasswordPresenter implements ForgotPasswordInterface.Presenter {

    private Context mContext;
    private ForgotPasswordInterface.ViewModel mViewModel;

    /**
     * The context is kept only for building error text through Service.getMessageError.
     */
    public ForgotPasswordPresenter(Context context, ForgotPasswordInterface.ViewModel viewModel) {
        mContext = context;
        mViewModel = viewModel;
    }

    @Override
    public void forgotPassword(String email) {

        RetrofitService getDataService = ServiceFactory.getService(RetrofitService.class);
        Call<BaseModel> call = getDataService.forgotPassword(email);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onForgotPasswordSuccess(response.body().getResponseStatus().getClientMsg());
                }else
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                mViewModel.onError(null);
            }
        });
    }

}
