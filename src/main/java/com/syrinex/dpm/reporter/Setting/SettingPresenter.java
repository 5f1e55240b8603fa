/*
 * Sends the notification settings form and turns the reply into one ViewModel callback: the
 * settings on a body code of "200", onTokenExpire on "403", and onError otherwise. The call is
 * enqueued, so the answer arrives later through the callback. The same request saves flags, or
 * with every flag null only reads them.
 */
package com.syrinex.dpm.reporter.Setting;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Setting.Model.ResultSetting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

/**
 * Loads and saves the notification settings and passes the stored settings or an error message
 * to the view. mContext is used only to build error text.
 */
public class SettingPresenter implements SettingInterface.Presenter {

    private Context mContext;
    private SettingInterface.ViewModel mViewModel;

    public SettingPresenter(Context context, SettingInterface.ViewModel viewModel) {
        this.mContext = context;
        this.mViewModel = viewModel;
    }

    @Override
    public void saveNotiSetting(String token, String userId, String disasterAlert, String feedAlert,
                                String dailyReportAlert, String chatAlert, String nearbyAlert) {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        Call<ResultSetting> call = service.getSaveNotiSetting(token, userId, disasterAlert, feedAlert,
                dailyReportAlert, chatAlert, nearbyAlert);
        call.enqueue(new Callback<ResultSetting>() {
            @Override
            public void onResponse(Call<ResultSetting> call, Response<ResultSetting> response) {
                // Success needs both an HTTP 2xx and a body code of "200", compared ignoring case.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    // The reply's settings go to the view both after a save and after a read-only
                    // call.
                    mViewModel.onLoadSettingSuccess(response.body().getResult().getSetting());
                } else if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("403")) {
                    // The message text is built by Service.getMessageError from the body or the
                    // error body.
                    mViewModel.onTokenExpire(Service.getMessageError(mContext, response.body(), response.errorBody()));
                } else {
                    // Any other reply lands here, such as an HTTP 500 or a body code of "400".
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultSetting> call, Throwable t) {
                // null tells the view to show its default error text, since a transport failure
                // carries no server message.
                mViewModel.onError(null);
            }
        });
    }
}
