/*
 * Holds the parsed reply that lists news types, each with an icon string, a numeric id and a name,
 * wrapped under Result next to BaseModel's response status.
 */
package com.syrinex.dpm.reporter.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

import java.util.ArrayList;

public class ResultDisaterType extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        /**
         * The getter returns this ArrayList by reference; it is null until set.
         */
        private ArrayList<DisaterType> news_type_list;

        public ArrayList<DisaterType> getNews_type_list() {
            return news_type_list;
        }

        public void setNews_type_list(ArrayList<DisaterType> news_type_list) {
            this.news_type_list = news_type_list;
        }
    }

    /**
     * Inner to ResultDisaterType itself rather than to Result, so creating one needs a
     * ResultDisaterType instance.
     */
    public class DisaterType {

        private String news_type_icon;
        /**
         * Unlike the String fields, an unset id reads 0 rather than null.
         */
        private int news_type_id;
        private String news_type_name;

        public String getNews_type_icon() {
            return news_type_icon;
        }

        public int getNews_type_id() {
            return news_type_id;
        }

        public String getNews_type_name() {
            return news_type_name;
        }

        public void setNews_type_icon(String news_type_icon) {
            this.news_type_icon = news_type_icon;
        }

        public void setNews_type_id(int news_type_id) {
            this.news_type_id = news_type_id;
        }

        public void setNews_type_name(String news_type_name) {
            this.news_type_name = news_type_name;
        }
    }
}
