/*
 * Sends the sign-up form to the server through the shared Retrofit service and reports back to the
 * view. The request is queued asynchronously. Success needs both an HTTP success and a body status
 * code of "200", compared case-insensitively, and passes the whole ResultSignUp body so the screen
 * can read the registered email. Other replies are turned into text by Service.getMessageError,
 * and transport failures send null.
 */
package com.syrinex.dpm.reporter.Login.SignUp;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Login.Model.ResultSignUp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class SignUpPresenter implements SignUpInterface.Presenter {

    private Context mContext;
    private SignUpInterface.ViewModel mViewModel;

    public SignUpPresenter(Context context, SignUpInterface.ViewModel viewModel) {
        mContext = context;
        mViewModel = viewModel;
    }

    @Override
    public void signUp(String name, String email, String password, String passwordConfirm, String telephone) {
        RetrofitService getDataService = ServiceFactory.getService(RetrofitService.class);
        // All five values are sent as given, including the confirmation password the screen has
        // already matched.
        Call<ResultSignUp> call = getDataService.callSignUp(name, email, password, passwordConfirm, telephone);
        call.enqueue(new Callback<ResultSignUp>() {
            @Override
            public void onResponse(Call<ResultSignUp> call, Response<ResultSignUp> response) {
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onSignUpSuccess(response.body());
                }else
                    mViewModel.onSignUpError(Service.getMessageError(mContext, response.body(), response.errorBody()));
            }

            @Override
            public void onFailure(Call<ResultSignUp> call, Throwable t) {
                mViewModel.onSignUpError(null);
            }
        });
    }
}
