package com.syrinex.dpm.reporter.Chat;

import android.content.Context;

import com.syrinex.dpm.reporter.Chat.Model.ResultChatGroup;
import com.syrinex.dpm.reporter.Chat.Model.ResultRoomBadge;
import com.syrinex.dpm.reporter.Connection.Model.BaseModel;
import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Connection.Service;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calls the chat API for the list screen and passes results to the view model on Retrofit's
 * callback thread.
 */
public class ChatListPresenter implements ChatListInterface.Presenter {

    private ChatListInterface.ViewModel mViewModel;
    private Context mContext;

    public ChatListPresenter(Context mContext, ChatListInterface.ViewModel mViewModel) {
        this.mContext = mContext;
        this.mViewModel = mViewModel;
    }

    @Override
    public void getChatList(String token) {
        RetrofitService service = Service.getRetrofit(Service.getApiChatService()).create(RetrofitService.class);
        Call<ResultChatGroup> call = service.getChatList(token);
        call.enqueue(new Callback<ResultChatGroup>() {
            @Override
            public void onResponse(Call<ResultChatGroup> call, Response<ResultChatGroup> response) {
                // Both the HTTP status and the body's own code must succeed. The code is compared
                // as the string "200", ignoring case.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onGetChatListSuccess(response.body().getResult());

                } else {
                    // Errors from the server or parsing are turned into a message. Network
                    // failures below pass null, and the view shows its default text for null.
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultChatGroup> call, Throwable t) {
                mViewModel.onError(null);
            }
        });
    }

    @Override
    public void getRoomBadge(String token, String room_id, String room_last_date, String room_last_message) {
        RetrofitService service = Service.getRetrofit(Service.getApiChatService()).create(RetrofitService.class);
        Call<ResultRoomBadge> call = service.getRoomBadge(token, room_id);
        call.enqueue(new Callback<ResultRoomBadge>() {
            @Override
            public void onResponse(Call<ResultRoomBadge> call, Response<ResultRoomBadge> response) {
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    // The date and message come from the socket event and are passed on unchanged.
                    // Only the badge and room id come from this response.
                    mViewModel.onGetRoomBadgeSuccess(response.body().getResult(), room_last_date, room_last_message);

                } else {
                    mViewModel.onError(Service.getMessageError(mContext, response.body(), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResultRoomBadge> call, Throwable t) {
                mViewModel.onError(null);
            }
        });
    }

    @Override
    public void updateGroupExpand(String token, final boolean is_expand, final String group_id) {
        RetrofitService service = Service.getRetrofit(Service.getApiChatService()).create(RetrofitService.class);
        Call<BaseModel> call = service.updateGroupExpand(token, is_expand, group_id);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // Only a success is reported. On failure the view's is_expand is not updated, so
                // the next list rebuild shows the old state.
                if (response.isSuccessful() && response.body().getResponseStatus().getCode().equalsIgnoreCase("200")) {
                    mViewModel.onUpdateGroupExpandSuccess(is_expand, group_id);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
            }
        });
    }
}
