/*
 * Runs the edit screen's network calls through Retrofit services from ServiceFactory and reports
 * each outcome to the view model from asynchronous enqueue callbacks. A reply counts as success
 * only when HTTP succeeded and the body's status code equals "200" ignoring case; other replies
 * send the view model a message built by Service.getMessageError from the body and error body, and
 * transport failures send onError(null). saveEditNews additionally routes a body status of "403"
 * to onTokenExpire and picks between two newsEdit overloads by whether any media is attached.
 */
package com.syrinex.dpm.reporter.NewsEdit;

import android.content.Context;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Model.ResultDisaterType;
import com.syrinex.dpm.reporter.NewsEdit.Model.ResultNewsEdit;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syrinex.dpm.reporter.Connection.ServiceFactory;

public class NewsEditPresenter implements NewsEditInterface.Presenter{

    private Context mContext;
    /**
     * All results flow back through this view model; the presenter keeps no other state between
     * calls.
     */
    private NewsEditInterface.ViewModel mViewModel;

    public NewsEditPresenter(Context context , NewsEditInterface.ViewModel viewModel){
        this.mContext = context;
        this.mViewModel = viewModel;
    }

    @Override
    public void callGetDisaterType() {
        Call<ResultDisaterType> call =
                ServiceFactory.getService(RetrofitService.class).getDisaterType();
        call.enqueue(new Callback<ResultDisaterType>() {
            @Override
            public void onResponse(Call<ResultDisaterType> call, Response<ResultDisaterType> response) {
                // A reply with HTTP success but, say, body code "500" takes the else branch, where
                // getMessageError receives the body and a null errorBody, as Retrofit gives no
                // error body for HTTP success.
                if (response.isSuccessful()&&(response.body().getResponseStatus().getCode().equalsIgnoreCase("200"))) {
                    mViewModel.onDisaterTypeSuccess(response.body().getResult().getNews_type_list());
                } else {
                    mViewModel.onError(Service.getMessageError(mContext , response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultDisaterType> call, Throwable t) {
                // No response exists on failure, so null is passed in place of a server message.
                mViewModel.onError(null);
            }
        });
    }

    @Override
    public void loadEditDetail(String id) {
        Call<ResultNewsEdit> call =
                ServiceFactory.getService(RetrofitService.class).getNewsEditDetail(id);
        call.enqueue(new Callback<ResultNewsEdit>() {
            @Override
            public void onResponse(Call<ResultNewsEdit> call, Response<ResultNewsEdit> response) {
                if (response.isSuccessful()&&(response.body().getResponseStatus().getCode().equalsIgnoreCase("200"))) {
                    // The whole news_list is handed over as received.
                    mViewModel.onLoadDetailSuccess(response.body().getResult().getNews_list());
                } else {
                    mViewModel.onError(Service.getMessageError(mContext , response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultNewsEdit> call, Throwable t) {
                mViewModel.onError(null);
            }
        });
    }

    @Override
    public void saveEditNews(String token,
                             String disaster_news_id,
                             String news_type_id,
                             String user_id,
                             String news_title,
                             String news_date,
                             String news_detail,
                             String news_location,
                             String latitude,
                             String longtitude,
                             List<MultipartBody.Part> images,
                             MultipartBody.Part video,
                             MultipartBody.Part sound) {

        Call <ResultNewsEdit> call ;

        // images must be non-null because its size is read first; an empty list with null video
        // and sound counts as no media.
        RetrofitService retrofitService = ServiceFactory.getService(RetrofitService.class);
        // Without any attached media the plain edit request is used
        if (images.size()==0 && video == null && sound ==null){
            call = retrofitService.newsEdit(token,disaster_news_id,news_type_id,user_id,news_title,news_date,news_detail,news_location,latitude,longtitude);
        }else{
            // Any single attachment, e.g. one image part with null video and sound, selects this
            // overload, which forwards the parts as given, nulls included.
            call = retrofitService.newsEdit( token,
                    disaster_news_id,
                    news_type_id,
                    user_id,
                    news_title,
                    news_date,
                    news_detail,
                    news_location,
                    latitude,
                    longtitude,
                    images,
                    video,
                    sound);

        }
        call.enqueue(new Callback<ResultNewsEdit>() {
            @Override
            public void onResponse(Call<ResultNewsEdit> call, Response<ResultNewsEdit> response) {
                if (response.isSuccessful()&&(response.body().getResponseStatus().getCode().equalsIgnoreCase("200"))) {
                    // The success text comes from the server's client message, not from a local
                    // string.
                    mViewModel.onSaveEditSuccess(response.body().getResponseStatus().getClientMsg());
                }else if(response.isSuccessful()&&(response.body().getResponseStatus().getCode().equalsIgnoreCase("403"))){
                    mViewModel.onTokenExpire(Service.getMessageError(mContext , response.body(), response.errorBody()));
                } else {
                    mViewModel.onError(Service.getMessageError(mContext , response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultNewsEdit> call, Throwable t) {
                mViewModel.onError(null);
            }
        });


    }
}
