package com.syrinex.dpm.reporter.Login.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for a login (email or Facebook) and for a profile update. The result is the
 * signed-in user with the token to send as "Bearer " + access_token.
 */
public class ResultLogin extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * role_id 1 is an admin. The can_* fields are permission flags, 1 for allowed and 0 for not.
     */
    public class Result {

        private String user_id, email, name, access_token;
        private int role_id,
                    can_post_mobilenews,
                    can_approve_mobilenews,
                    can_access_chat,
                    can_read_chat,
                    can_write_chat,
                    can_access_chatbroadcast,
                    can_read_chatbroadcast,
                    can_write_chatbroadcast;

        public String getUser_id() {
            return user_id;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getAccess_token() {
            return access_token;
        }

        public int getRole_id() {
            return role_id;
        }

        public int getCan_post_mobilenews() {
            return can_post_mobilenews;
        }

        public int getCan_approve_mobilenews() {
            return can_approve_mobilenews;
        }

        public int getCan_access_chat() {
            return can_access_chat;
        }

        public int getCan_read_chat() {
            return can_read_chat;
        }

        public int getCan_write_chat() {
            return can_write_chat;
        }

        public int getCan_access_chatbroadcast() {
            return can_access_chatbroadcast;
        }

        public int getCan_read_chatbroadcast() {
            return can_read_chatbroadcast;
        }

        public int getCan_write_chatbroadcast() {
            return can_write_chatbroadcast;
        }
    }
}
