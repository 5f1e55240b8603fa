/*
 * Loads the information list through the Retrofit service from ServiceFactory and reports the
 * outcome to the AcademicViewModel it was built with. The request runs asynchronously via enqueue,
 * so results arrive later, and each request ends in exactly one of the view's three callbacks.
 */
package com.syrinex.dpm.reporter.Information.Academic;

import android.content.Context;
import android.text.TextUtils;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Information.Academic.Model.ResultInformationList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class AcademicPresenter implements AcademicInterface.AcademicPresenter {

    private Context mContext;
    private AcademicInterface.AcademicViewModel mViewModel;

    public AcademicPresenter(Context context, AcademicInterface.AcademicViewModel viewModel) {
        mContext = context;
        mViewModel = viewModel;
    }

    @Override
    public void callServiceInformationList() {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        Call<ResultInformationList> call = service.callServiceInformationList();
        call.enqueue(new Callback<ResultInformationList>() {
            @Override
            public void onResponse(Call<ResultInformationList> call, Response<ResultInformationList> response) {
                // Success needs an HTTP 2xx, a body, a status and a code equal to "200" ignoring
                // case. Otherwise a non-empty client message from the body goes to onError, and
                // anything else, such as a missing body or a status without a message, becomes
                // onFailure.
                if (response.isSuccessful() && response.body() != null && response.body().getResponseStatus() != null && response.body().getResponseStatus().getCode() != null && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) mViewModel.receivedResultInformationList(response.body());
                else if (response.body() != null && response.body().getResponseStatus() != null && !TextUtils.isEmpty(response.body().getResponseStatus().getClientMsg())) mViewModel.onError(response.body().getResponseStatus().getClientMsg());
                else mViewModel.onFailure();
            }

            @Override
            public void onFailure(Call<ResultInformationList> call, Throwable t) {
                // Transport or conversion errors land here and reach the view without the
                // throwable.
                mViewModel.onFailure();
            }
        });
    }

}
