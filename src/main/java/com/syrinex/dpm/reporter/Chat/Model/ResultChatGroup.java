/*
 * Describes the chat list reply as a three-level tree: the BaseModel envelope holds a list of
 * groups, and each group holds its rooms. Only some fields have setters: a group's is_expand and
 * rooms, and a room's last message, last date and badge. Ids, titles, the profile image and
 * can_access can only be read once the reply is parsed.
 */
package com.syrinex.dpm.reporter.Chat.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

import java.util.ArrayList;

/**
 * Response model for the chat list: result is the list of groups, each with its rooms.
 */
public class ResultChatGroup extends BaseModel {

    private ArrayList<Result> result;

    public ArrayList<Result> getResult() {
        return result;
    }

    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }

    /**
     * One group. A room opens only when can_access is 1; is_expand is the user's stored
     * expand state.
     */
    public class Result {

        private int group_id, can_access;
        private String group_title;
        /**
         * A primitive boolean, so getIs_expand gives false when the reply leaves the field out.
         */
        private boolean is_expand;
        private ArrayList<Rooms> rooms;

        public int getGroup_id() {
            return group_id;
        }

        public int getCan_access() {
            return can_access;
        }

        public String getGroup_title() {
            return group_title;
        }

        public boolean getIs_expand() {
            return is_expand;
        }

        /**
         * Changes only this local copy; saving the state on the server is the separate
         * updateGroupExpand call in ChatListInterface.
         */
        public void setIs_expand(boolean is_expand) {
            this.is_expand = is_expand;
        }

        public ArrayList<Rooms> getRooms() {
            return rooms;
        }

        public void setRooms(ArrayList<Rooms> rooms) {
            this.rooms = rooms;
        }

        /**
         * room_last_date has the form "yyyy-MM-dd HH:mm:ss"; room_badge is the user's unread count.
         */
        public class Rooms {

            /**
             * room_id is text while group_id is an int, so compare room ids with equals, not ==.
             */
            private String room_id, room_title, room_profile_image, room_last_message, room_last_date;
            private int room_badge;

            public String getRoom_id() {
                return room_id;
            }

            public String getRoom_title() {
                return room_title;
            }

            public String getRoom_profile_image() {
                return room_profile_image;
            }

            public String getRoom_last_message() {
                return room_last_message;
            }

            public void setRoom_last_message(String room_last_message) {
                this.room_last_message = room_last_message;
            }

            public String getRoom_last_date() {
                return room_last_date;
            }

            /**
             * A new value should keep the same "yyyy-MM-dd HH:mm:ss" form, so that every room's
             * date stays in one format.
             */
            public void setRoom_last_date(String room_last_date) {
                this.room_last_date = room_last_date;
            }

            public int getRoom_badge() {
                return room_badge;
            }

            public void setRoom_badge(int room_badge) {
                this.room_badge = room_badge;
            }
        }
    }
}
