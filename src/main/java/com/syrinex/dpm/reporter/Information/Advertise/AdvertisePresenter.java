package com.syrinex.dpm.reporter.Information.Advertise;

import android.content.Context;
import android.text.TextUtils;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Information.Advertise.Model.ResultPublicRelationsList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.StringBuilderUtils;

/**
 * Requests the public-relations list and routes the outcome to exactly one view-model callback.
 */
public class AdvertisePresenter implements AdvertiseInterface.AdvertisePresenter {

    private Context mContext;
    private AdvertiseInterface.AdvertiseViewModel mViewModel;

    public AdvertisePresenter(Context pContext, AdvertiseInterface.AdvertiseViewModel pViewModel) {
        this.mContext = pContext;
        this.mViewModel = pViewModel;
    }

    @Override
    public void callServicePublicRelationsList() {
        RetrofitService retrofitService = StringBuilderUtils.createService(RetrofitService.class);
        Call<ResultPublicRelationsList> responseCall = retrofitService.callServicePublicRelationsList();
        // The call runs asynchronously. On Android, Retrofit delivers these callbacks on the main
        // thread, so the view can update directly.
        responseCall.enqueue(new Callback<ResultPublicRelationsList>() {
            @Override
            public void onResponse(Call<ResultPublicRelationsList> call, Response<ResultPublicRelationsList> response) {
                // Success needs an HTTP success, a body, and a status code equal to "200" ignoring
                // case. An HTTP success carrying another code goes to the error branch.
                if (response.isSuccessful() && response.body() != null && response.body().getResponseStatus() != null &&
                        response.body().getResponseStatus().getCode() != null && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.receivedResultPublicRelationsList(response.body());
                } else {
                    // The server's clientMsg is passed on when it is non-empty. Otherwise,
                    // including non-2xx replies where Retrofit gives no body, onFailure is called.
                    if (response.body() != null && response.body().getResponseStatus() != null &&
                            !TextUtils.isEmpty(response.body().getResponseStatus().getClientMsg())) {
                        mViewModel.onError(response.body().getResponseStatus().getClientMsg());
                    } else mViewModel.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ResultPublicRelationsList> call, Throwable t) {
                // Network errors and failures to convert the response end here.
                mViewModel.onFailure();
            }
        });
    }
}
