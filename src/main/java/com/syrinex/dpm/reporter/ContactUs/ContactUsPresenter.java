/*
 * Runs the contact list request through Retrofit and turns each outcome into one ViewModel
 * callback. A response counts as success only when the HTTP call succeeds and the body's status
 * code is "200". Any other response becomes an error message, and a failed call reports null.
 */
package com.syrinex.dpm.reporter.ContactUs;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.ContactUs.Model.ResultContactList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class ContactUsPresenter implements ContactUsInterface.Presenter {

    private Context mContext;
    private ContactUsInterface.ViewModel mViewModel;

    public ContactUsPresenter(Context mContext, ContactUsInterface.ViewModel mViewModel) {
        this.mContext = mContext;
        this.mViewModel = mViewModel;
    }

    @Override
    public void getContactList(String id) {
        // A new service is built for each call, so the presenter keeps no connection state between
        // requests.
        RetrofitService service = ServiceFactory.getService(RetrofitService.class);
        service.callGetContactList(id).enqueue(new Callback<ResultContactList>() {
            @Override
            public void onResponse(Call<ResultContactList> call, Response<ResultContactList> response) {
                // Success needs both an HTTP success and a body status code of "200".
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onLoadContactListSuccess(response.body().getResult().getContact_list());
                } else {
                    // Both bodies are passed because Retrofit leaves body null on an HTTP error,
                    // and errorBody null when the HTTP call succeeds but the status code is not
                    // "200".
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultContactList> call, Throwable t) {
                // null tells the view to show its default error text instead of a server message.
                mViewModel.onError(null);
            }
        });
    }
}
