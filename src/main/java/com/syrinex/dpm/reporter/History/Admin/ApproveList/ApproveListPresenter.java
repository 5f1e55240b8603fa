/*
 * Fetches disaster types, provinces and the approval list, and sends news status updates, passing
 * each result to the view model. Each method gets the service from ServiceFactory and enqueues its
 * call asynchronously. In the callback, a response counts as success only when HTTP succeeded and
 * the body's status code is "200". Success passes one list, or for a status update the server's
 * client message. Any other response goes to onError with a message built from the body and error
 * body, and a call with no response passes null. The four calls share no state beyond the context
 * and view model, so their order does not matter.
 */
package com.syrinex.dpm.reporter.History.Admin.ApproveList;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.History.Model.ResultApproveList;
import com.syrinex.dpm.reporter.History.Model.ResultUpdateNewsStatus;
import com.syrinex.dpm.reporter.Model.ResultDisaterType;
import com.syrinex.dpm.reporter.Model.ResultProvince;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class ApproveListPresenter implements ApproveListInterface.Presenter{
    /**
     * Used only to build error messages through Service.getMessageError.
     */
    private Context mContext;
    private ApproveListInterface.ViewModel mViewModel;

    public ApproveListPresenter(Context mContext, ApproveListInterface.ViewModel mViewModel) {
        this.mContext = mContext;
        this.mViewModel = mViewModel;
    }

    @Override
    public void getDisaterType() {
        // A service is fetched for each call, so the methods can run in any order and more than
        // one can be in flight at once.
        RetrofitService mService = ServiceFactory.getService(RetrofitService.class);

        Call<ResultDisaterType> callService = mService.getDisaterType();
        callService.enqueue(new Callback<ResultDisaterType>() {
            @Override
            public void onResponse(Call<ResultDisaterType> call, Response<ResultDisaterType> response) {
                // Both checks are needed: a 2xx HTTP reply can still carry a body status other
                // than "200", and that case goes to onError.
                if(response.isSuccessful()
                        && response.body().getResponseStatus().getCode().equalsIgnoreCase("200"))
                    mViewModel.onDisaterTypeSuccess(response.body().getResult().getNews_type_list());
                else
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
            }

            @Override
            public void onFailure(Call<ResultDisaterType> call, Throwable t) {
                // Reached when no usable response exists, such as a network error or a body that
                // could not be parsed. Null means there is no server message to show.
                mViewModel.onError(null);
            }
        });
    }

    @Override
    public void getProvince() {
        RetrofitService mService = ServiceFactory.getService(RetrofitService.class);

        Call<ResultProvince> callService = mService.getProvince();
        callService.enqueue(new Callback<ResultProvince>() {
            @Override
            public void onResponse(Call<ResultProvince> call, Response<ResultProvince> response) {
                if(response.isSuccessful()
                        && response.body().getResponseStatus().getCode().equalsIgnoreCase("200"))
                    mViewModel.onProvinceSuccess(response.body().getResult().getProvince_list());
                else
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
            }

            @Override
            public void onFailure(Call<ResultProvince> call, Throwable t) {
                mViewModel.onError(null);
            }
        });
    }

    @Override
    public void loadApproveList(String userId, String typeId, String provinceId) {
        RetrofitService mService = ServiceFactory.getService(RetrofitService.class);

        // The user, type and province ids are passed to the service unchanged as the list filters.
        Call<ResultApproveList> callService = mService.getApproveList(userId, typeId, provinceId);
        callService.enqueue(new Callback<ResultApproveList>() {
            @Override
            public void onResponse(Call<ResultApproveList> call, Response<ResultApproveList> response) {
                if(response.isSuccessful()
                        && response.body().getResponseStatus().getCode().equalsIgnoreCase("200"))
                    mViewModel.onLoadApproveListSuccess(response.body().getResult().getNews_list());
                else
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
            }

            @Override
            public void onFailure(Call<ResultApproveList> call, Throwable t) {
                mViewModel.onError(null);
            }
        });
    }

    @Override
    public void updateNewsStatus(String token, String userId, String newsId, String status) {
        RetrofitService mService = ServiceFactory.getService(RetrofitService.class);

        Call<ResultUpdateNewsStatus> callService = mService.updateNewsStatus(token, userId, newsId,status);
        callService.enqueue(new Callback<ResultUpdateNewsStatus>() {
            @Override
            public void onResponse(Call<ResultUpdateNewsStatus> call, Response<ResultUpdateNewsStatus> response) {
                if(response.isSuccessful()
                        && response.body().getResponseStatus().getCode().equalsIgnoreCase("200"))
                    mViewModel.onUpdateNewsStatusSuccess(response.body().getResponseStatus().getClientMsg());
                else
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
            }

            @Override
            public void onFailure(Call<ResultUpdateNewsStatus> call, Throwable t) {
                mViewModel.onError(null);
            }
        });
    }

}
