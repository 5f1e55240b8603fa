/*
 * Holds one room's unread count in the shared BaseModel envelope, together with the id of that
 * room.
 */
package com.syrinex.dpm.reporter.Chat.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for one room's unread count.
 */
public class ResultRoomBadge extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        /**
         * Text, like Rooms.getRoom_id in ResultChatGroup, so a reply is matched to its room with
         * equals.
         */
        private String room_id;
        private int room_badge;

        public String getRoom_id() {
            return room_id;
        }

        public int getRoom_badge() {
            return room_badge;
        }
    }
}
