package com.syrinex.dpm.reporter.Alert.AlertList;

import android.content.Context;

import com.syrinex.dpm.reporter.Alert.Model.ResultAlertList;
import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.StringBuilderUtils;

public class AlertListPresenter implements AlertListInterface.Presenter {

    private Context mContext;
    private AlertListInterface.ViewModel mViewModel;

    public AlertListPresenter(Context mContext, AlertListInterface.ViewModel viewModel) {
        this.mContext = mContext;
        this.mViewModel = viewModel;
    }

    @Override
    public void getAlertList() {
        // A new service is created for each request.
        RetrofitService service = StringBuilderUtils.createService(RetrofitService.class);
        service.getAlertList().enqueue(new Callback<ResultAlertList>() {
            @Override
            public void onFailure(Call<ResultAlertList> call, Throwable t) {
                // No message is passed, so the view shows its default error text.
                mViewModel.onError(null);
            }

            @Override
            public void onResponse(Call<ResultAlertList> call, Response<ResultAlertList> response) {
                // Success needs both an HTTP success and a body status code of "200", compared as
                // text without case. The body is read only once isSuccessful is true.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onLoadAlertListSuccess(response.body().getResult().getDisaster_list());
                } else {
                    // The error text is built from whichever of the body or error body is present.
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }
        });
    }
}
