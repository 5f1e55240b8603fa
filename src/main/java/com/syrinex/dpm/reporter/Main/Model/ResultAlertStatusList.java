/*
 * Holds the parsed reply for an alert-status request: the place plus a list of status groups, each
 * pairing disaster entries with status types, and every entry carries a colour string.
 * MainPresenter reads getResult() from it and passes only that Result to the ViewModel. The
 * response status used for the "200" check comes from BaseModel.
 */
package com.syrinex.dpm.reporter.Main.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

public class ResultAlertStatusList extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so each Result is tied to an enclosing ResultAlertStatusList and
     * cannot be created without one; the same holds for the nested classes below.
     */
    public class Result {

        private String place;
        private StatusList[] status_list;

        public String getPlace() {
            return place;
        }

        /**
         * Returns the stored array itself, so a caller's changes to its elements show up here; it
         * is null until set.
         */
        public StatusList[] getStatus_list() {
            return status_list;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public void setStatus_list(StatusList[] status_list) {
            this.status_list = status_list;
        }

        /**
         * One group in the status list; its two arrays are independent, and no field links a
         * disaster entry to a status type by index.
         */
        public class StatusList {

            private DisasterList[] disaster_list;
            private StatusType[] status_type;

            public DisasterList[] getDisaster_list() {
                return disaster_list;
            }

            public StatusType[] getStatus_type() {
                return status_type;
            }

            public void setDisaster_list(DisasterList[] disaster_list) {
                this.disaster_list = disaster_list;
            }

            public void setStatus_type(StatusType[] status_type) {
                this.status_type = status_type;
            }

            public class DisasterList {

                /**
                 * The colour is kept as a raw string and its format is not checked.
                 */
                private String color;
                private String disaster_type_id;
                private String disaster_type_name;

                public String getColor() {
                    return color;
                }

                public String getDisaster_type_id() {
                    return disaster_type_id;
                }

                public String getDisaster_type_name() {
                    return disaster_type_name;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                public void setDisaster_type_id(String disaster_type_id) {
                    this.disaster_type_id = disaster_type_id;
                }

                public void setDisaster_type_name(String disaster_type_name) {
                    this.disaster_type_name = disaster_type_name;
                }
            }

            public class StatusType {

                private String color;
                private String status_type_name;

                public String getColor() {
                    return color;
                }

                public String getStatus_type_name() {
                    return status_type_name;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                public void setStatus_type_name(String status_type_name) {
                    this.status_type_name = status_type_name;
                }
            }
        }
    }
}
