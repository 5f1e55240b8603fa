/*
 * Declares the contract for starting a weather fetch and the callbacks that return either the
 * result or an error message to the screen.
 */
package com.syrinex.dpm.reporter.Weather;

import com.syrinex.dpm.reporter.Weather.Model.ResultWeather;

public class WeatherInterface {

    public interface Presenter {
        void getWeatherDetail(String lat, String lng, String province);
    }

    public interface  ViewModel {
        void onLoadWeatherDetailSuccess(ResultWeather.Result results);
        void onError(String message);
    }
}
