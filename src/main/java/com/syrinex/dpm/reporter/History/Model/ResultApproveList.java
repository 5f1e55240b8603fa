/*
 * Holds a response whose result carries a news_list of entries. Each entry stores, as strings, the
 * creator image and name, news id, latitude and longtitude, date label, location, title, and type
 * id and name. The getters and setters only store and return values with no conversion, so
 * number-like values such as coordinates stay as text and must be parsed by whoever reads them.
 * Result and NewsList are inner, non-static classes, so creating one with new needs an instance of
 * the enclosing class.
 */
package com.syrinex.dpm.reporter.History.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

import java.util.List;

/**
 * Silences warnings for members that nothing in this code calls.
 */
@SuppressWarnings("unused")
public class ResultApproveList extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        /**
         * news_list is public as well as reachable through its getter and setter, so it can be
         * read or replaced either way; it stays null until something sets it.
         */
        public List<NewsList> news_list;

        public List<NewsList> getNews_list() {
            return news_list;
        }

        public void setNews_list(List<NewsList> news_list) {
            this.news_list = news_list;
        }

        /**
         * Declared inside Result, so its full name is ResultApproveList.Result.NewsList, unlike
         * the history model, where NewsList sits directly under the outer class.
         */
        public class NewsList {

            private String created_by_image;

            private String created_by_name;

            private String disaster_news_id;

            /**
             * Coordinates are kept as strings; the longitude field and its accessors use the
             * spelling longtitude, so callers must use getLongtitude and setLongtitude as spelled.
             */
            private String latitude;

            private String longtitude;

            private String news_datetime_label;

            private String news_location;

            private String news_title;

            private String news_type_id;

            private String news_type_name;

            public String getCreated_by_image() {
                return created_by_image;
            }

            public String getCreated_by_name() {
                return created_by_name;
            }

            public String getDisaster_news_id() {
                return disaster_news_id;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongtitude() {
                return longtitude;
            }

            public String getNews_datetime_label() {
                return news_datetime_label;
            }

            public String getNews_location() {
                return news_location;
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

            public void setCreated_by_image(String created_by_image) {
                this.created_by_image = created_by_image;
            }

            public void setCreated_by_name(String created_by_name) {
                this.created_by_name = created_by_name;
            }

            public void setDisaster_news_id(String disaster_news_id) {
                this.disaster_news_id = disaster_news_id;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLongtitude(String longtitude) {
                this.longtitude = longtitude;
            }

            public void setNews_datetime_label(String news_datetime_label) {
                this.news_datetime_label = news_datetime_label;
            }

            public void setNews_location(String news_location) {
                this.news_location = news_location;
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
}
