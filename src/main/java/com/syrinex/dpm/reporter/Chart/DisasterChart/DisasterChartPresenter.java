/*
 * Fetches pie-chart detail for one disaster type and reports it to the
 * DisasterChartInterface.ViewModel given at construction. The call is enqueued, so
 * getDisasterPieChartDetail returns immediately. Success needs a successful HTTP status and a body
 * code equal to "200" ignoring case. Other responses reach onError with a message from
 * Service.getMessageError, and transport failures reach onError(null).
 */
package com.syrinex.dpm.reporter.Chart.DisasterChart;

import android.content.Context;

import com.syrinex.dpm.reporter.Chart.Model.ResultDisasterPieChart;
import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class DisasterChartPresenter implements DisasterChartInterface.Presenter {

    /**
     * Used only to build the error message through Service.getMessageError.
     */
    private Context mContext;
    private DisasterChartInterface.ViewModel mViewModel;

    public DisasterChartPresenter(Context context, DisasterChartInterface.ViewModel viewModel){
        this.mContext = context;
        this.mViewModel = viewModel;
    }

    @Override
    public void getDisasterPieChartDetail(String type) {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        // The type is passed through unchanged.
        Call<ResultDisasterPieChart> call = service.getPiechartDisasterDetail(type);
        call.enqueue(new Callback<ResultDisasterPieChart>() {
            @Override
            public void onResponse(Call<ResultDisasterPieChart> call, Response<ResultDisasterPieChart> response) {
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onLoadPieChartDetailSuccess(response.body().getResult());
                } else {
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultDisasterPieChart> call, Throwable t) {
                mViewModel.onError(null);
            }
        });
    }
}
