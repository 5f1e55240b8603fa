package com.syrinex.dpm.reporter.Weather;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Weather.Model.ResultWeather;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.StringBuilderUtils;

/**
 * Fetches weather detail and passes either the result or an error message to the view. mContext is
 * used only to build error text.
 */
public class WeatherPresenter implements WeatherInterface.Presenter {

    private WeatherInterface.ViewModel mViewModel;
    private Context mContext;

    public WeatherPresenter(Context mContext, WeatherInterface.ViewModel mViewModel) {
        this.mViewModel = mViewModel;
        this.mContext = mContext;
    }

    @Override
    public void getWeatherDetail(String lat, String lng, String province) {
        RetrofitService service = StringBuilderUtils.createService(RetrofitService.class);
        Call<ResultWeather> call = service.getWeatherDetail(lat, lng, province);
        call.enqueue(new Callback<ResultWeather>() {
            @Override
            public void onResponse(Call<ResultWeather> call, Response<ResultWeather> response) {
                // Success needs both an HTTP 2xx status and a body status code of "200", compared
                // ignoring case. Anything else goes to onError.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200"))
                    mViewModel.onLoadWeatherDetailSuccess(response.body().getResult());
                else
                    mViewModel.onError(Service.getMessageError(mContext, response.body(),response.errorBody()));
            }

            @Override
            public void onFailure(Call<ResultWeather> call, Throwable t) {
                // A null message makes the view fall back to its default error text.
                mViewModel.onError(null);
            }
        });
    }
}
