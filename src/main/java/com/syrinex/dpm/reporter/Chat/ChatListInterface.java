package com.syrinex.dpm.reporter.Chat;

import com.syrinex.dpm.reporter.Chat.Model.ResultChatGroup;
import com.syrinex.dpm.reporter.Chat.Model.ResultRoomBadge;

import java.util.ArrayList;

/**
 * Contract between the chat list screen and its presenter; the presenter reports every outcome
 * back through ViewModel callbacks, never by return value.
 */
public class ChatListInterface {

    public interface ViewModel {

        void onError(String errorMessage);
        void onGetChatListSuccess(ArrayList<ResultChatGroup.Result> result);

        /**
         * room_last_date and room_last_message are the socket event's values, handed through
         * unchanged; only the badge and room id come from the server reply.
         */
        void onGetRoomBadgeSuccess(ResultRoomBadge.Result result, String room_last_date, String room_last_message);
        void onUpdateGroupExpandSuccess(boolean expand, String group_id);
    }

    public interface Presenter {

        /**
         * token already carries its "Bearer " prefix.
         */
        void getChatList(String token);
        void getRoomBadge(String token, String room_id, String room_last_date, String room_last_message);
        void updateGroupExpand(String token, boolean is_expand, String group_id);
    }
}
