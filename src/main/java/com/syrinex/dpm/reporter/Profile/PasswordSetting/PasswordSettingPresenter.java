/*
 * Sends the password-change request asynchronously and turns the reply into one of the view's two
 * callbacks. A reply counts as success only when the HTTP status is successful and the body's
 * status code is "200". Any other reply goes to onError with a message built by
 * Service.getMessageError, and a transport failure calls onError(null).
 */
package com.syrinex.dpm.reporter.Profile.PasswordSetting;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Profile.Model.ResultResetPassword;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class PasswordSettingPresenter implements PasswordSettingInterface.Presenter {

    private Context mContext;
    private PasswordSettingInterface.ViewModel mViewModel;

    public PasswordSettingPresenter(Context context, PasswordSettingInterface.ViewModel viewModel) {
        mContext = context;
        mViewModel = viewModel;
    }

    @Override
    public void resetPassword(String token, String uid, String oldPwd, String newPwd, String confirmPwd) {
        // A service is fetched from ServiceFactory on each call; the presenter keeps no request
        // state apart from the context and the view.
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        Call<ResultResetPassword> call = service.resetPassword(token, uid, oldPwd, newPwd, confirmPwd);
        call.enqueue(new Callback<ResultResetPassword>() {
            @Override
            public void onResponse(Call<ResultResetPassword> call, Response<ResultResetPassword> response) {
                // The body code is compared as a string, ignoring case. An HTTP 200 reply whose
                // body code is "400" therefore goes to the error branch.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onResetPasswordSuccess(response.body().getResponseStatus().getClientMsg());
                } else {
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultResetPassword> call, Throwable t) {
                mViewModel.onError(null);
            }
        });
    }
}
