/*
 * Sends the login, Facebook sign-in and Firebase token requests to the server through Retrofit and
 * reports each outcome to the view. Each method gets a RetrofitService from ServiceFactory and
 * enqueues the call. Success requires both an HTTP success and a body status code of "200". Both
 * login calls hand their result to onLoginSuccess; the view then calls saveFirebaseToken, whose
 * success leads to onSaveFirebaseTokenSuccess. Non-success responses pass a message built by
 * Service.getMessageError, and network failures pass null.
 */
package com.syrinex.dpm.reporter.Login;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;
import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Login.Model.ResultLogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class LoginPresenter implements LoginInterface.Presenter {
    /**
     * Used only to build error messages.
     */
    private Context mContext;
    private LoginInterface.ViewModel mViewModel;

    public LoginPresenter(Context mContext, LoginInterface.ViewModel viewModel) {
        this.mContext = mContext;
        this.mViewModel = viewModel;
    }

    @Override
    public void login(String email, String password, int rememberMe) {

        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        Call<ResultLogin> call = service.callLogin(email, password, rememberMe);
        call.enqueue(new Callback<ResultLogin>() {
            @Override
            public void onResponse(Call<ResultLogin> call, Response<ResultLogin> response) {
                // The body status code is compared as a string, ignoring case; for example, HTTP
                // 200 with a body code of "401" still goes to the error branch.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")){
                    mViewModel.onLoginSuccess(response.body().getResult());
                }
                else{
                    // Passes both the parsed body and the raw error body so
                    // Service.getMessageError can build the message.
                    String msg = Service.getMessageError(mContext,response.body(),response.errorBody());
                    mViewModel.onLoginOrRegisterError(msg);
                }
            }

            @Override
            public void onFailure(Call<ResultLogin> call, Throwable t) {
               // Null tells the view to show its default error text.
               mViewModel.onLoginOrRegisterError(null);
            }
        });
    }

    @Override
    public void saveFirebaseToken(String firebaseToken, String userId, String platform) {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        Call<BaseModel> call = service.saveFirebaseToken(firebaseToken, userId, platform);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // Same success rule as login; success completes the chain started by
                // onLoginSuccess.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")){
                    mViewModel.onSaveFirebaseTokenSuccess();
                }
                else{
                    String msg = Service.getMessageError(mContext,response.body(),response.errorBody());
                    mViewModel.onLoginOrRegisterError(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                mViewModel.onLoginOrRegisterError(null);
            }
        });
    }

    @Override
    public void facebookLogin(String email, String accessToken, String fbUID, String fb_name, String fb_profile_pic) {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        // Sends the Facebook token and profile fields; email may be empty when the account has
        // none.
        Call<ResultLogin> call = service.callRegisterWithFacebook(email,accessToken, fbUID, fb_name, fb_profile_pic);
        call.enqueue(new Callback<ResultLogin>() {
            @Override
            public void onResponse(Call<ResultLogin> call, Response<ResultLogin> response) {
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")){
                    // The result goes to the same onLoginSuccess as password login, so both paths
                    // share the Firebase token step.
                    mViewModel.onLoginSuccess(response.body().getResult());
                }
                else{
                    String msg = Service.getMessageError(mContext,response.body(),response.errorBody());
                    mViewModel.onLoginOrRegisterError(msg);
                }
            }

            @Override
            public void onFailure(Call<ResultLogin> call, Throwable t) {
                mViewModel.onLoginOrRegisterError(null);
            }
        });
    }
}
