/*
 * Holds a history response whose result wraps an ArrayList of NewsList entries. Each entry has a
 * news id, date label, location, status id, title, and type id and name, all as strings.
 * AdminHistoryListAdapter reads these through the getters: it parses news_type_id as an integer
 * for the type icon and compares news_status_id with "1" and "2" to pick the status icon and to
 * allow edit or delete.
 */
package com.syrinex.dpm.reporter.History.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ResultHistoryList extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {
        /**
         * Typed as ArrayList because UserHistoryActivity hands it straight to
         * setHistoryListAdapter, which takes an ArrayList; it is null until set.
         */
        private ArrayList<NewsList> news_list;

        public ArrayList<NewsList> getNews_list() {
            return news_list;
        }

        public void setNews_list(ArrayList<NewsList> news_list) {
            this.news_list = news_list;
        }
    }

    /**
     * NewsList is an inner class of the outer model, not of Result, so it is named
     * ResultHistoryList.NewsList and a new instance needs a ResultHistoryList instance.
     */
    public class NewsList {
        private String disaster_news_id;

        private String news_datetime_label;

        private String news_location;

        /**
         * Compared as text: "1" lets the admin adapter forward edit and delete, "2" picks the
         * approve icon, and any other value, null included, picks the reject icon and blocks
         * changes.
         */
        private String news_status_id;

        private String news_title;

        private String news_type_id;

        private String news_type_name;

        public String getDisaster_news_id() {
            return disaster_news_id;
        }

        public String getNews_datetime_label() {
            return news_datetime_label;
        }

        public String getNews_location() {
            return news_location;
        }

        public String getNews_status_id() {
            return news_status_id;
        }

        public String getNews_title() {
            return news_title;
        }

        public String getNews_type_id() {
            return news_type_id;
        }

        public String getNews_type_name() {
            return news_type_name;
        }

        public void setDisaster_news_id(String disaster_news_id) {
            this.disaster_news_id = disaster_news_id;
        }

        public void setNews_datetime_label(String news_datetime_label) {
            this.news_datetime_label = news_datetime_label;
        }

        public void setNews_location(String news_location) {
            this.news_location = news_location;
        }

        public void setNews_status_id(String news_status_id) {
            this.news_status_id = news_status_id;
        }

        public void setNews_title(String news_title) {
            this.news_title = news_title;
        }

        public void setNews_type_id(String news_type_id) {
            this.news_type_id = news_type_id;
        }

        public void setNews_type_name(String news_type_name) {
            this.news_type_name = news_type_name;
        }
    }
}
