/*
 * Plain data holder for a response that lists promoted public-relations entries: a ResponseStatus
 * block and a Result that wraps a list of PromoteList entries. No method validates or derives
 * anything; each getter returns what its setter last stored. Any part never set stays null, or 0
 * for the int id, so readers such as AdvertiseAdapter check each level before going deeper.
 */
package com.syrinex.dpm.reporter.Information.Advertise.Model;

import java.util.List;

/**
 * Top-level object; either part may be null, and AdvertiseAdapter treats a null result the same as
 * an empty list.
 */
public class ResultPublicRelationsList {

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
     * promote_list may be null; its order is the order in which the adapter shows rows.
     */
    public static class Result {

        private List<PromoteList> promote_list;

        public List<PromoteList> getPromote_list() {
            return promote_list;
        }

        public void setPromote_list(List<PromoteList> promote_list) {
            this.promote_list = promote_list;
        }

        /**
         * One entry; cover_image and share_url are strings handed unchanged to image loading and
         * sharing, and datetime_label is shown as-is, never parsed as a date.
         */
        public static class PromoteList {

            private String cover_image;

            private String create_by;

            private String datetime_label;

            /**
             * A primitive int, so an unset id reads as 0, not null.
             */
            private int id;

            private String share_url;

            private String title;

            public String getCover_image() {
                return cover_image;
            }

            public String getCreate_by() {
                return create_by;
            }

            public String getDatetime_label() {
                return datetime_label;
            }

            public int getId() {
                return id;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getTitle() {
                return title;
            }

            public void setCover_image(String cover_image) {
                this.cover_image = cover_image;
            }

            public void setCreate_by(String create_by) {
                this.create_by = create_by;
            }

            public void setDatetime_label(String datetime_label) {
                this.datetime_label = datetime_label;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * All fields are plain Strings that may be null; nothing here checks that a code or a message
     * is present.
     */
    public static class ResponseStatus {

        private String clientMsg;

        private String clientMsgType;

        private String code;

        private String codeName;

        private String operationName;

        public String getClientMsg() {
            return clientMsg;
        }

        public String getClientMsgType() {
            return clientMsgType;
        }

        public String getCode() {
            return code;
        }

        public String getCodeName() {
            return codeName;
        }

        public String getOperationName() {
            return operationName;
        }

        public void setClientMsg(String clientMsg) {
            this.clientMsg = clientMsg;
        }

        public void setClientMsgType(String clientMsgType) {
            this.clientMsgType = clientMsgType;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCodeName(String codeName) {
            this.codeName = codeName;
        }

        public void setOperationName(String operationName) {
            this.operationName = operationName;
        }
    }

}
