/*
 * Fetches the daily report list through Retrofit and passes the outcome to the view. getDailyList
 * enqueues the call and returns at once, and the callback later reports either the list or an
 * error message.
 */
package com.syrinex.dpm.reporter.Alert.DailyReport;

import android.content.Context;

import com.syrinex.dpm.reporter.Alert.Model.ResultDailyReport;
import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class DailyReportPresenter implements DailyReportInterface.Presenter {

    private DailyReportInterface.ViewModel mViewModel;
    private Context mContext;

    public DailyReportPresenter(Context context, DailyReportInterface.ViewModel viewModel) {
        this.mContext = context;
        this.mViewModel = viewModel;
    }

    @Override
    public void getDailyList() {
        RetrofitService client = ServiceFactory.getService(RetrofitService.class);
        Call<ResultDailyReport> dailyReportCall = client.getDailyReportList();

        dailyReportCall.enqueue(new Callback<ResultDailyReport>() {
            @Override
            public void onResponse(Call<ResultDailyReport> call, Response<ResultDailyReport> response) {
                // Success needs both an HTTP success and a body status code of "200", compared
                // without case; anything else asks Service.getMessageError for a message built
                // from the body and the error body.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onLoadDailyListSuccess(response.body().getResult().getDaily_list());
                } else {
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultDailyReport> call, Throwable t) {
                // A transport failure sends null, which the view turns into its default message.
                mViewModel.onError(null);
            }
        });
    }
}
