package com.syrinex.dpm.reporter.Connection.Model;

/**
 * Envelope shared by every API answer: {"responseStatus":{...},"result":...}. Subclasses add
 * their own result field.
 */
public class BaseModel {

    private ResponseStatus responseStatus;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public class ResponseStatus {
        private String code, clientMsg;

        public String getCode() {
            return code;
        }

        public String getClientMsg() {
            return clientMsg;
        }
    }
}
