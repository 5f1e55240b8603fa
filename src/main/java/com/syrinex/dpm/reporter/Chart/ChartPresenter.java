/*
 * Fetches three kinds of chart data through the Retrofit service: pie-chart detail, stacked
 * bar-chart detail and year data. Each result is handed to the ChartInterface.ViewModel given at
 * construction. Every method enqueues its call and returns at once, so the outcome arrives later
 * through the callback. All three apply the same rule: a response succeeds only when the HTTP
 * status is successful and the body's response code equals "200" ignoring case. Any other response
 * goes to onError with a message built by Service.getMessageError, and a transport failure goes to
 * onError(null).
 */
package com.syrinex.dpm.reporter.Chart;

import android.content.Context;

import com.syrinex.dpm.reporter.Chart.Model.ResultBarChart;
import com.syrinex.dpm.reporter.Chart.Model.ResultPieChart;
import com.syrinex.dpm.reporter.Chart.Model.ResultYearData;
import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class ChartPresenter implements ChartInterface.Presenter {

    /**
     * Held only to pass to Service.getMessageError when building error messages.
     */
    private Context mContext;
    private ChartInterface.ViewModel mViewModel;

    public ChartPresenter(Context context, ChartInterface.ViewModel vModel) {
        mContext = context;
        mViewModel = vModel;
    }

    @Override
    public void getPieChartDetail(String chartType, String date) {
        // The service is fetched from ServiceFactory on every call rather than kept in a field.
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        Call<ResultPieChart> call = service.getPieChartDetail(chartType, date);
        call.enqueue(new Callback<ResultPieChart>() {
            @Override
            public void onResponse(Call<ResultPieChart> call, Response<ResultPieChart> response) {
                // Both checks must pass. For example, an HTTP 200 whose body carries code "404"
                // still takes the error branch.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onLoadPieChartDetailSuccess(response.body().getResult());
                } else {
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultPieChart> call, Throwable t) {
                // The Throwable is dropped, and the view model receives null in place of a
                // message.
                mViewModel.onError(null);
            }
        });
    }

    /**
     * chartType and date go unchanged to getBarChartDetail, and the result is reported through
     * onLoadStackBarChartDetailSuccess.
     */
    @Override
    public void getStackBarChartDetail(String chartType, String date) {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        Call<ResultBarChart> call = service.getBarChartDetail(chartType, date);
        call.enqueue(new Callback<ResultBarChart>() {
            @Override
            public void onResponse(Call<ResultBarChart> call, Response<ResultBarChart> response) {
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onLoadStackBarChartDetailSuccess(response.body().getResult());
                } else {
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultBarChart> call, Throwable t) {
                mViewModel.onError(null);
            }
        });
    }

    /**
     * Takes no parameters and follows the same success and error rules as the two chart requests
     * above.
     */
    @Override
    public void getYearData() {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        Call<ResultYearData> call = service.getYearData();
        call.enqueue(new Callback<ResultYearData>() {
            @Override
            public void onResponse(Call<ResultYearData> call, Response<ResultYearData> response) {
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onLoadYearDataSuccess(response.body().getResult());
                } else {
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultYearData> call, Throwable t) {
                mViewModel.onError(null);
            }
        });
    }
}
