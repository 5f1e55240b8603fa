/*
 * Fetches the two kinds of detail for FullContentInformationActivity through the Retrofit service
 * from ServiceFactory and routes each outcome to the view callbacks. Both methods share one rule:
 * an HTTP success whose body has responseStatus code "200", in any letter case, goes to the
 * matching received… method. Otherwise, a non-empty clientMsg goes to onError, and every other
 * case, network failures included, goes to onFailure. Calls run through enqueue, so results arrive
 * after the method returns, with one callback per finished call.
 */
package com.syrinex.dpm.reporter.Information.FullContentInformation;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Information.FullContentInformation.Model.ResultInformationDetail;
import com.syrinex.dpm.reporter.Information.FullContentInformation.Model.ResultPublicRelationsDetail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class FullContentInformationPresenter implements FullContentInformationInterface.FullContentInformationPresenter {

    /**
     * The pending anonymous Callback keeps this view reachable until the call completes.
     */
    private FullContentInformationInterface.FullContentInformationViewModel mViewModel;

    private Context mContext;

    public FullContentInformationPresenter(Context context, FullContentInformationInterface.FullContentInformationViewModel viewModel) {

        mContext = context;

        mViewModel = viewModel;

    }

    @Override
    public void callServicePublicRelationsDetail(int id) {

        ServiceFactory.getService(RetrofitService.class).callServicePublicRelationsDetail(id).enqueue(new Callback<ResultPublicRelationsDetail>() {
            @Override
            public void onResponse(@NonNull Call<ResultPublicRelationsDetail> call, @NonNull Response<ResultPublicRelationsDetail> response) {

                // Retrofit gives a null body for non-2xx replies, so onError is reached only when
                // HTTP succeeds but code is not "200". For example, HTTP 200 with code "404" and
                // clientMsg "Not found" gives onError("Not found"), while the same reply with an
                // empty clientMsg gives onFailure.
                if (response.isSuccessful() && response.body() != null && response.body().getResponseStatus() != null && response.body().getResponseStatus().getCode() != null && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {

                    mViewModel.receivedResultPublicRelationsDetail(response.body());

                } else if (response.body() != null && response.body().getResponseStatus() != null && !TextUtils.isEmpty(response.body().getResponseStatus().getClientMsg())) {

                    mViewModel.onError(response.body().getResponseStatus().getClientMsg());

                } else {

                    mViewModel.onFailure();

                }

            }

            @Override
            public void onFailure(@NonNull Call<ResultPublicRelationsDetail> call, @NonNull Throwable t) {

                // Network errors and body conversion failures land here, and no message is passed
                // on.
                mViewModel.onFailure();

            }
        });

    }

    @Override
    public void callServiceInformationDetail(int id) {

        ServiceFactory.getService(RetrofitService.class).callServiceInformationDetail(id).enqueue(new Callback<ResultInformationDetail>() {
            @Override
            public void onResponse(@NonNull Call<ResultInformationDetail> call, @NonNull Response<ResultInformationDetail> response) {

                // Same three-way rule as the public-relations call; only the body type and the
                // success callback differ.
                if (response.isSuccessful() && response.body() != null && response.body().getResponseStatus() != null && response.body().getResponseStatus().getCode() != null && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {

                    mViewModel.receivedResultInformationDetail(response.body());

                } else if (response.body() != null && response.body().getResponseStatus() != null && !TextUtils.isEmpty(response.body().getResponseStatus().getClientMsg())) {

                    mViewModel.onError(response.body().getResponseStatus().getClientMsg());

                } else {

                    mViewModel.onFailure();

                }

            }

            @Override
            public void onFailure(@NonNull Call<ResultInformationDetail> call, @NonNull Throwable t) {

                mViewModel.onFailure();

            }
        });

    }

}
