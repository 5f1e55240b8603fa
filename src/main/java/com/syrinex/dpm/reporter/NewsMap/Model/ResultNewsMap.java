/*
 * Models a news map response: a result that wraps an array of map entries, each holding a news id,
 * a location, a news type id and name, and latitude and longitude stored as strings. The getters
 * and setters only read and write fields, with no parsing or checks.
 */
package com.syrinex.dpm.reporter.NewsMap.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

public class ResultNewsMap extends BaseModel {

    /**
     * Result is a non-static inner class, so each instance belongs to an enclosing ResultNewsMap,
     * and building one by hand needs that outer instance.
     */
    public class Result {

        /**
         * MapList is also non-static and is tied to a Result. Its coordinate strings are kept
         * exactly as given, so callers must parse them before doing any arithmetic on them.
         */
        public class MapList {
            private String disaster_news_id;
            private String latitude;
            private String longtitude;
            private String news_localtion;
            private String news_type_id;
            private String news_type_name;

            public String getDisaster_news_id() {
                return disaster_news_id;
            }

            public void setDisaster_news_id(String disaster_news_id) {
                this.disaster_news_id = disaster_news_id;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongtitude() {
                return longtitude;
            }

            public void setLongtitude(String longtitude) {
                this.longtitude = longtitude;
            }

            public String getNews_localtion() {
                return news_localtion;
            }

            public void setNews_localtion(String news_localtion) {
                this.news_localtion = news_localtion;
            }

            public String getNews_type_id() {
                return news_type_id;
            }

            public void setNews_type_id(String news_type_id) {
                this.news_type_id = news_type_id;
            }

            public String getNews_type_name() {
                return news_type_name;
            }

            public void setNews_type_name(String news_type_name) {
                this.news_type_name = news_type_name;
            }
        }

        /**
         * Null until it is set. The setter stores the array reference it receives and the getter
         * returns that same reference, so changes made to the array through either one show
         * through the other.
         */
        private MapList[] map_list;

        public MapList[] getMap_list() {
            return map_list;
        }

        public void setMap_list(MapList[] map_list) {
            this.map_list = map_list;
        }
    }

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
