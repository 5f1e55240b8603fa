package com.syrinex.dpm.reporter.Chat.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

import java.util.ArrayList;

/**
 * Response model for a message's read status: result lists the messages that are read, each with
 * its read label.
 */
public class ResultChatStatus extends BaseModel {

    private ArrayList<Result> result;

    public ArrayList<Result> getResult() {
        return result;
    }

    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }

    public class Result {

        private String message_id, display_read_text;

        public String getMessage_id() {
            return message_id;
        }

        public String getDisplay_read_text() {
            return display_read_text;
        }
    }
}
