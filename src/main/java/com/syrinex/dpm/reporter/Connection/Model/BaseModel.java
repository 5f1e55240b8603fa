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
        private String code, codeName, clientMsg, clientMsgType, operationName;

        public String getCode() {
            return code;
        }

        public String getCodeName() {
            return codeName;
        }

        public String getClientMsg() {
            return clientMsg;
        }

        public String getClientMsgType() {
            return clientMsgType;
        }

        public String getOperationName() {
            return operationName;
        }
    }
}
