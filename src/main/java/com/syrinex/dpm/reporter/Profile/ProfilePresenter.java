/*
 * Loads and updates the user's profile over Retrofit and reports each outcome to the view.
 * getProfile separates three cases: body code "200" delivers the profile, body code "403" reports
 * token expiry, and anything else is a load error. updateProfile picks one of two service calls,
 * depending on whether an image part is supplied. The two methods report through separate callback
 * pairs, so a load error and an update error can be handled differently.
 */
package com.syrinex.dpm.reporter.Profile;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Login.Model.ResultLogin;
import com.syrinex.dpm.reporter.Profile.Model.ResultProfile;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class ProfilePresenter implements ProfileInterface.Presenter {

    private ProfileInterface.ViewModel mViewmodel;
    private Context mContext;

    public ProfilePresenter(Context context, ProfileInterface.ViewModel viewModel) {
        mContext = context;
        mViewmodel = viewModel;
    }

    @Override
    public void getProfile(String token, String uid) {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        Call<ResultProfile> call = service.getProfile(token, uid);
        call.enqueue(new Callback<ResultProfile>() {
            @Override
            public void onResponse(Call<ResultProfile> call, Response<ResultProfile> response) {
                // A successful reply whose body code is "200" passes the result object straight to
                // the view.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewmodel.onLoadProfileSuccess(response.body().getResult());
                } else if ((response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("403"))) {
                    mViewmodel.onTokenExpire(Service.getMessageError(mContext, response.body(), response.errorBody()));
                } else {
                    mViewmodel.onLoadError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultProfile> call, Throwable t) {
                // A null message tells the view that no server message exists, for example after a
                // network failure.
                mViewmodel.onLoadError(null);
            }
        });
    }

    @Override
    public void updateProfile(String token, String uid, String fullName, String email, String phoneNumber, MultipartBody.Part image) {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        Call<ResultLogin> call;

        // With no image, the call without a multipart image part is used; otherwise the image is
        // sent along with the text fields.
        if (image == null) {
            call = service.updateProfile(token, fullName, email, phoneNumber, uid);
        } else {
            call = service.updateProfile(token, image, fullName, email, phoneNumber, uid);
        }

        call.enqueue(new Callback<ResultLogin>() {
            @Override
            public void onResponse(Call<ResultLogin> call, Response<ResultLogin> response) {
                // The update reply is parsed as ResultLogin, and only its client message is passed
                // on, not the updated profile.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewmodel.onUpdateProfileSuccess(response.body().getResponseStatus().getClientMsg());
                } else {
                    mViewmodel.onUpdateError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultLogin> call, Throwable t) {
                // As in getProfile, a transport failure sends null so the view can choose its own
                // text.
                mViewmodel.onUpdateError(null);
            }
        });
    }
}
