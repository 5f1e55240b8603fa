package com.syrinex.dpm.reporter.Chat.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for a sent message. The message itself reaches the room through the socket, so
 * nothing in the result is read.
 */
public class ResultNewMessage extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {
    }
}
