/*
 * Runs the two network requests behind the advance news map, for the disaster type list and for
 * the pins of one type, and reports each outcome to the ViewModel given at construction. Both
 * requests are enqueued with Retrofit, so results arrive later through callbacks. A request counts
 * as successful only when the HTTP call succeeded and the body's status code equals "200",
 * ignoring letter case; every other outcome goes to onError.
 */
package com.syrinex.dpm.reporter.NewsMap.AdvanceNewsMap;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Model.ResultDisaterType;
import com.syrinex.dpm.reporter.NewsMap.Model.ResultAdvanceMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class AdvanceNewsMapPresenter implements AdvanceNewsMapInterface.Presenter {

    private Context mContext;
    private AdvanceNewsMapInterface.ViewModel mViewModel;

    public AdvanceNewsMapPresenter(Context mContext, AdvanceNewsMapInterface.ViewModel mViewModel) {
        this.mContext = mContext;
        this.mViewModel = mViewModel;
    }

    @Override
    public void getDisaterType() {
        // A fresh service is obtained from ServiceFactory on each call; nothing is kept between
        // requests here.
        RetrofitService retrofitService = ServiceFactory.getService(RetrofitService.class);
        final Call<ResultDisaterType> responseCall = retrofitService.getDisaterType();
        responseCall.enqueue(new Callback<ResultDisaterType>() {
            @Override
            public void onFailure(Call<ResultDisaterType> call, Throwable t) {
                // A transport failure passes null, which the view replaces with its default error
                // text.
                mViewModel.onError(null);
            }

            @Override
            public void onResponse(Call<ResultDisaterType> call, Response<ResultDisaterType> response) {
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onDisaterTypeSuccess(response.body().getResult().getNews_type_list());
                } else {
                    // Both the parsed body and the raw error body go to Service.getMessageError,
                    // which builds the text shown.
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }
        });
    }

    @Override
    public void getAdvanceMapPin(String typeId) {
        RetrofitService retrofitService = ServiceFactory.getService(RetrofitService.class);
        // An empty typeId asks for every type; the fragment sends any other id as decimal text.
        final Call<ResultAdvanceMap> responseCall = retrofitService.getAdvanceMapPin(typeId);
        responseCall.enqueue(new Callback<ResultAdvanceMap>() {
            @Override
            public void onFailure(Call<ResultAdvanceMap> call, Throwable t) {
                mViewModel.onError(null);
            }

            @Override
            public void onResponse(Call<ResultAdvanceMap> call, Response<ResultAdvanceMap> response) {
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    // The view reads the array's length, so a success without a result or a pin
                    // list is passed on as no pins.
                    ResultAdvanceMap.Result result = response.body().getResult();
                    mViewModel.onLoadMapPinSuccess(result == null || result.getMap_list() == null ? new ResultAdvanceMap.Result.MapList[0] : result.getMap_list());
                } else {
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }
        });
    }
}
