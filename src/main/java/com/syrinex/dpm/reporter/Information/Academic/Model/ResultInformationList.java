/*
 * Models a reply made of a status block and a result that wraps a list of items, each with an id,
 * a cover image URL and a title. The fields are plain mutable properties with getters and setters
 * and no validation, so any of them stays null when it is never set. AcademicAdapter checks result
 * and info_list before reading them.
 */
package com.syrinex.dpm.reporter.Information.Academic.Model;

import java.util.List;

public class ResultInformationList {

    private ResponseStatus responseStatus;
    private Result result;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public Result getResult() {
        return result;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Every status field is a String, including code, so a caller must compare the code as text
     * rather than as a number.
     */
    public static class ResponseStatus {

        private String code;
        private String codeName;
        private String clientMsg;
        private String clientMsgType;
        private String operationName;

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

        public void setCode(String code) {
            this.code = code;
        }

        public void setCodeName(String codeName) {
            this.codeName = codeName;
        }

        public void setClientMsg(String clientMsg) {
            this.clientMsg = clientMsg;
        }

        public void setClientMsgType(String clientMsgType) {
            this.clientMsgType = clientMsgType;
        }

        public void setOperationName(String operationName) {
            this.operationName = operationName;
        }
    }

    public static class Result {
        /**
         * Null until set and may also be empty; the adapter treats both cases as having no rows.
         */
        private List<InfoList> info_list;

        public List<InfoList> getInfo_list() {
            return info_list;
        }

        public void setInfo_list(List<InfoList> info_list) {
            this.info_list = info_list;
        }

        public static class InfoList {

            /**
             * A primitive int, so it reads 0 when never set rather than null.
             */
            private int id;
            private String cover_image;
            private String title;

            public int getId() {
                return id;
            }

            public String getCover_image() {
                return cover_image;
            }

            public String getTitle() {
                return title;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setCover_image(String cover_image) {
                this.cover_image = cover_image;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
