/*
 * Holds a parsed province-list response: the BaseModel envelope wraps a Result whose province_list
 * gives each province's id and name as strings, read through getters only.
 */
package com.syrinex.dpm.reporter.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

import java.util.ArrayList;

/**
 * Response model for the province list.
 */
public class ResultProvince extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        /**
         * The getter hands back this list itself, not a copy, and it is null when nothing has
         * filled it.
         */
        private ArrayList<Province> province_list;

        public ArrayList<Province> getProvince_list() {
            return province_list;
        }

        /**
         * province_id is decimal text; the dialogs parse it with Integer.parseInt.
         */
        public class Province {

            private String province_id, province_name;

            public String getProvince_id() {
                return province_id;
            }

            public String getProvince_name() {
                return province_name;
            }
        }
    }
}
