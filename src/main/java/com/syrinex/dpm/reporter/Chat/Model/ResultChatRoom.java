package com.syrinex.dpm.reporter.Chat.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

import java.util.ArrayList;

/**
 * Response model for one page of a room's messages, grouped by day, oldest first.
 */
public class ResultChatRoom extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * can_write 0 makes the room read-only for this user.
     */
    public class Result {

        private String chat_name;
        private int can_write;
        private ArrayList<ChatDatas> datas;

        public String getChat_name() {
            return chat_name;
        }

        public int getCan_write() {
            return can_write;
        }

        public ArrayList<ChatDatas> getDatas() {
            return datas;
        }

        /**
         * One day's messages.
         */
        public class ChatDatas {

            private ArrayList<MessageData> message_datas;

            public ArrayList<MessageData> getMessage_datas() {
                return message_datas;
            }

            /**
             * send_date_value has the form "yyyy-MM-dd HH:mm:ss". The socket handler also builds
             * one of these from JSON with Gson, so it is read without an enclosing instance.
             */
            public class MessageData {

                private String message_id, message, send_date_value, display_read_text, profile_image;
                private int sender_id;
                private boolean is_read;

                public String getMessage_id() {
                    return message_id;
                }

                public String getMessage() {
                    return message;
                }

                public String getSend_date_value() {
                    return send_date_value;
                }

                public String getDisplay_read_text() {
                    return display_read_text;
                }

                public void setDisplay_read_text(String display_read_text) {
                    this.display_read_text = display_read_text;
                }

                public String getProfile_image() {
                    return profile_image;
                }

                public int getSender_id() {
                    return sender_id;
                }

                public boolean getIs_read() {
                    return is_read;
                }

                public void setIs_read(boolean is_read) {
                    this.is_read = is_read;
                }
            }
        }
    }
}
