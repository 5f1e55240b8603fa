package com.syrinex.dpm.reporter.NewsMap.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for the stay-alert forecast pins.
 */
public class ResultAdvanceMap extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        private MapList[] map_list;

        public MapList[] getMap_list() {
            return map_list;
        }

        /**
         * Coordinates and the type id are text to be parsed. stayalert_time is shown as given and
         * groups the pins; names such as localtion and longtitude are used as they stand.
         */
        public class MapList {

            private String stayalert_type_id, stayalert_type_name, stayalert_time, stayalert_localtion, latitude, longtitude;

            public String getStayalert_type_id() {
                return stayalert_type_id;
            }

            public String getStayalert_type_name() {
                return stayalert_type_name;
            }

            public String getStayalert_time() {
                return stayalert_time;
            }

            public String getStayalert_localtion() {
                return stayalert_localtion;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongtitude() {
                return longtitude;
            }
        }
    }
}
