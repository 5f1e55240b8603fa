package com.syrinex.dpm.reporter.Search;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Search.Model.ResultSearch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.StringBuilderUtils;

public class SearchPresenter implements SearchInterface.Presenter {

    private SearchInterface.ViewModel mViewModel;
    private Context mContext;

    public SearchPresenter(Context context, SearchInterface.ViewModel viewModel) {
        this.mContext = context;
        this.mViewModel = viewModel;
    }


    /**
     * Success requires both an HTTP 2xx and a body code of "200", compared ignoring case.
     * Otherwise the view gets the message built by Service.getMessageError.
     */
    @Override
    public void getSearchResult(String keyword) {
        RetrofitService service = StringBuilderUtils.getService(RetrofitService.class);
        Call<ResultSearch> call = service.getSearchResult(keyword);
        call.enqueue(new Callback<ResultSearch>() {
            @Override
            public void onResponse(Call<ResultSearch> call, Response<ResultSearch> response) {
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {

                    mViewModel.onGetSearchResultSuccess(response.body().getResult());

                } else {
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultSearch> call, Throwable t) {
                // No response reached the app, so null tells SearchActivity to show its default
                // error text.
                mViewModel.onError(null);
            }
        });
    }
}
