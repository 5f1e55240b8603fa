package com.syrinex.dpm.reporter.Chat.ChatRoom;

import com.syrinex.dpm.reporter.Chat.Model.ResultChatRoom;
import com.syrinex.dpm.reporter.Chat.Model.ResultChatStatus;
import com.syrinex.dpm.reporter.Chat.Model.ResultNewMessage;

import java.util.ArrayList;

/**
 * Contract between the chat room screen and its presenter; the presenter reports every outcome
 * back through ViewModel callbacks, never by return value.
 */
public class ChatRoomInterface {

    public interface ViewModel {

        void onError(String msgError);
        void onLoadChatMessageSuccess(ResultChatRoom.Result mResultChatMsg);
        void onSendNewMessageSuccess(ResultNewMessage.Result mResultChatMsg);
        void onUpdateReadStatusSuccess();
        void onGetChatStatusSuccess(ArrayList<ResultChatStatus.Result> mResultChatStatus);
    }

    public interface Presenter {

        /**
         * last_date keys the page (chat_room.php's date_time); message_count goes out as is_next.
         */
        void getChatMessage(String token, String room_id, String last_date, int message_count);
        void sendNewMessage(String token, String room_id, String value, String latitude, String longitude);
        void updateReadStatus(String token, String message_id);
        void getChatStatus(String token, String message_id);
    }
}
