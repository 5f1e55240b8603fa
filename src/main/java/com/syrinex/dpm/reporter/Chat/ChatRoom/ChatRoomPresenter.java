/*
 * Turns each chat action of ChatRoomActivity into a request through Service and RetrofitService
 * and sends the reply to the matching ChatRoomInterface.ViewModel callback. A reply counts as
 * success only when the HTTP call succeeded and the body's response status code equals "200",
 * compared ignoring case. Service.getMessageError builds the error text from the body or the error
 * body, which is why the Context is kept; a transport failure reports null instead.
 */
package com.syrinex.dpm.reporter.Chat.ChatRoom;

import android.content.Context;

import com.syrinex.dpm.reporter.Chat.Model.ResultChatRoom;
import com.syrinex.dpm.reporter.Chat.Model.ResultChatStatus;
import com.syrinex.dpm.reporter.Chat.Model.ResultNewMessage;
import com.syrinex.dpm.reporter.Connection.Model.BaseModel;
import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps the chat REST calls. Each call builds a Retrofit client, runs asynchronously and reports
 * back to the view. Only getChatMessage and sendNewMessage report errors; failures of the other
 * calls are silent.
 */
public class ChatRoomPresenter implements ChatRoomInterface.Presenter {
    private Context mContext;
    private ChatRoomInterface.ViewModel mViewModel;

    public ChatRoomPresenter(Context mContext, ChatRoomInterface.ViewModel mViewModel) {
        this.mContext = mContext;
        this.mViewModel = mViewModel;
    }

    /**
     * Fetches one page of the room's messages from last_date; success goes to
     * onLoadChatMessageSuccess and any other reply to onError, and both of these dismiss the
     * activity's progress dialog.
     */
    @Override
    public void getChatMessage(String token, String room_id, String last_date, int message_count) {
        Service.getRetrofit(Service.getApiChatService())
                .create(RetrofitService.class)
                .getChatRoomMessage(token, room_id, last_date, message_count)
                .enqueue(new Callback<ResultChatRoom>() {
                    @Override
                    public void onResponse(Call<ResultChatRoom> call, Response<ResultChatRoom> response) {
                        // response.body() is read before the code is checked, so a successful HTTP
                        // reply is expected to carry a body.
                        if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                            mViewModel.onLoadChatMessageSuccess(response.body().getResult());
                        } else {
                            mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultChatRoom> call, Throwable t) {
                        // Passing null makes the view fall back to its default error text.
                        mViewModel.onError(null);
                    }
                });
    }

    /**
     * Posts the message text together with the coordinates given; success hands the result to
     * onSendNewMessageSuccess and failures go to onError.
     */
    @Override
    public void sendNewMessage(String token, String room_id, String value, String latitude, String longitude) {
        Service.getRetrofit(Service.getApiChatService())
                .create(RetrofitService.class)
                .sendNewMessage(token, room_id, value, latitude, longitude)
                .enqueue(new Callback<ResultNewMessage>() {
                    @Override
                    public void onResponse(Call<ResultNewMessage> call, Response<ResultNewMessage> response) {
                        if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                            mViewModel.onSendNewMessageSuccess(response.body().getResult());
                        } else {
                            mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultNewMessage> call, Throwable t) {
                        mViewModel.onError(null);
                    }
                });
    }

    /**
     * Marks a message as read on the server; the reply and any failure are ignored.
     */
    @Override
    public void updateReadStatus(String token, String message_id) {
        Service.getRetrofit(Service.getApiChatService())
                .create(RetrofitService.class)
                .updateChatReadStatus(token, message_id)
                .enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {

                    }

                    @Override
                    public void onFailure(Call<BaseModel> call, Throwable t) {

                    }
                });
    }

    /**
     * Asks for the read state of a message. Only a successful reply with code "200" reaches
     * onGetChatStatusSuccess, which updates the matching items.
     */
    @Override
    public void getChatStatus(String token, String message_id) {
        Service.getRetrofit(Service.getApiChatService())
                .create(RetrofitService.class)
                .getChatStatus(token, message_id)
                .enqueue(new Callback<ResultChatStatus>() {
                    @Override
                    public void onResponse(Call<ResultChatStatus> call, Response<ResultChatStatus> response) {
                        if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                          mViewModel.onGetChatStatusSuccess(response.body().getResult());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultChatStatus> call, Throwable t) {

                    }
                });
    }
}
