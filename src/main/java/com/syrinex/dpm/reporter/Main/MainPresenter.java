/*
 * Fetches main-screen data over Retrofit and hands each outcome back to the ViewModel given to the
 * constructor. Every method builds a service, enqueues one asynchronous call and returns at once,
 * and the result arrives later in the anonymous callback. A response counts as success only when
 * the HTTP call succeeds and the body's status code reads "200". Otherwise the alert-status and
 * home requests report through onError, while the chat-list request reports only success. The
 * alert and home calls use the service from ServiceFactory, whereas the chat list builds its own
 * Retrofit instance on the chat API address.
 */
package com.syrinex.dpm.reporter.Main;

import android.content.Context;

import com.syrinex.dpm.reporter.Chat.Model.ResultChatGroup;
import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Main.Model.ResultAlertStatusList;
import com.syrinex.dpm.reporter.Main.Model.ResultHome;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class MainPresenter implements MainInterface.Presenter {

    /**
     * Kept only so the callbacks can build error text through Service.getMessageError.
     */
    private Context mContext;
    private MainInterface.ViewModel mViewModel;

    public MainPresenter(Context context, MainInterface.ViewModel viewModel){
        this.mContext = context;
        this.mViewModel = viewModel;
    }

    @Override
    public void getAlertStatus(String place) {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);

        Call<ResultAlertStatusList> call = service.getAlertStatusList(place);
        call.enqueue(new Callback<ResultAlertStatusList>() {
            @Override
            public void onResponse(Call<ResultAlertStatusList> call, Response<ResultAlertStatusList> response) {
                // Both checks are needed: an HTTP 2xx reply whose body status code is, say, "404"
                // still goes to the error branch.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")){
                    mViewModel.onLoadAlertStatusSucess(response.body().getResult());
                } else {
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultAlertStatusList> call, Throwable t) {
                // Transport failures pass null instead of a message, which leaves the wording to
                // the ViewModel.
                mViewModel.onError(null);
            }
        });
    }

    @Override
    public void getChatList(String token) {
        // Built from Service.getApiChatService() rather than ServiceFactory, so this call goes to
        // a different base address than the other two.
        RetrofitService service = Service.getRetrofit(Service.getApiChatService()).create(RetrofitService.class);
        Call<ResultChatGroup> responseCall = service.getChatList(token);

        responseCall.enqueue(new Callback<ResultChatGroup>() {
            @Override
            public void onResponse(Call<ResultChatGroup> call, Response<ResultChatGroup> response) {
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")){
                    mViewModel.onGetChatListSuccess(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ResultChatGroup> call, Throwable t) {

            }
        });
    }

    @Override
    public void getHome(String lat, String lng, String province) {
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);

        Call<ResultHome> call = service.getHome(lat, lng, province);
        call.enqueue(new Callback<ResultHome>() {
            @Override
            public void onResponse(Call<ResultHome> call, Response<ResultHome> response) {
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")){
                    mViewModel.onLoadHomeSuccess(response.body().getResult());
                } else {
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultHome> call, Throwable t) {
                mViewModel.onError(null);
            }
        });
    }
}
