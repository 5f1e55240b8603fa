/*
 * Runs the map's network requests through Retrofit and reports each outcome to the view. Both
 * methods get a service from ServiceFactory and enqueue the call asynchronously. An HTTP success
 * whose body status code is "200", in any letter case, goes to a success callback. Any other
 * response goes to onError with a message built by Service.getMessageError, and a transport
 * failure goes to onError with null.
 */
package com.syrinex.dpm.reporter.NewsMap.Map;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Model.ResultProvince;
import com.syrinex.dpm.reporter.NewsMap.Model.ResultNewsMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class MapPresenter implements MapInterface.Presenter {

    private Context mContext;
    private MapInterface.ViewModel mViewModel;

    public MapPresenter(Context mContext, MapInterface.ViewModel mViewModel) {
        this.mContext = mContext;
        this.mViewModel = mViewModel;
    }

    @Override
    public void getMapPin(String disaster_type_id, String province_id) {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        Call<ResultNewsMap> call = service.getMapPin(disaster_type_id, province_id);
        call.enqueue(new Callback<ResultNewsMap>() {
            @Override
            public void onResponse(Call<ResultNewsMap> call, Response<ResultNewsMap> response) {
                // A status code other than "200" in the body counts as an error even when the HTTP
                // response itself succeeded.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    // A success without a result or a pin list has no pins.
                    ResultNewsMap.Result result = response.body().getResult();
                    // An empty array in place of null keeps the view's length check and its
                    // empty-result branch working.
                    mViewModel.onLoadMapPinSuccess(result == null || result.getMap_list() == null ? new ResultNewsMap.Result.MapList[0] : result.getMap_list());
                } else {
                    String msg = Service.getMessageError(mContext, response.body(), response.errorBody());
                    mViewModel.onError(msg);
                }
            }

            @Override
            public void onFailure(Call<ResultNewsMap> call, Throwable t) {
                // Null tells the view to use its default error text.
                mViewModel.onError(null);
            }
        });
    }

    @Override
    public void getProvince() {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        Call<ResultProvince> call = service.getProvince();
        call.enqueue(new Callback<ResultProvince>() {
            @Override
            public void onResponse(Call<ResultProvince> call, Response<ResultProvince> response) {
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    // The province list is handed to the view as returned, with no check for a
                    // missing result.
                    mViewModel.onProvinceSuccess(response.body().getResult().getProvince_list());
                } else {
                    String msg = Service.getMessageError(mContext, response.body(), response.errorBody());
                    mViewModel.onError(msg);
                }
            }

            @Override
            public void onFailure(Call<ResultProvince> call, Throwable t) {
                mViewModel.onError(null);
            }
        });
    }
}
