package com.syrinex.dpm.reporter.Alert.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for the daily disaster reports.
 */
public class ResultDailyReport extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        private DailyList[] daily_list;

        public DailyList[] getDaily_list() {
            return daily_list;
        }

        /**
         * report_datetime_label has the form "day month year | hh:mm น." with a Thai month name
         * and a Buddhist-era year, because the adapter parses it for the "new" badge. link is the
         * report's PDF.
         */
        public class DailyList {

            private String report_image, title, report_datetime_label, link;

            public String getReport_image() {
                return report_image;
            }

            public String getTitle() {
                return title;
            }

            public String getReport_datetime_label() {
                return report_datetime_label;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
