package com.syrinex.dpm.reporter.Alert.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for the daily news feed.
 */
public class ResultFeed extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        private FeedList[] feeds;

        public FeedList[] getFeeds() {
            return feeds;
        }

        /**
         * feeds_datetime_label has the form "day month year | hh:mm น." with a Thai month name and
         * a Buddhist-era year, because the adapter parses it for the "new" badge.
         */
        public class FeedList {

            private String cover_image, title, feeds_datetime_label, linkpdf;

            public String getCover_image() {
                return cover_image;
            }

            public String getTitle() {
                return title;
            }

            public String getFeeds_datetime_label() {
                return feeds_datetime_label;
            }

            public String getLinkpdf() {
                return linkpdf;
            }
        }
    }
}
