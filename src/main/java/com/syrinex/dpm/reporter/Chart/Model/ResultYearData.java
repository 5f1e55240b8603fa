package com.syrinex.dpm.reporter.Chart.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

import java.util.ArrayList;

/**
 * Response model for the years that have chart data.
 */
public class ResultYearData extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        private ArrayList<YearData> year_data;

        public ArrayList<YearData> getYear_data() {
            return year_data;
        }

        /**
         * year is the Gregorian year as decimal text (parsed with Integer.parseInt); year_show is
         * the label shown, e.g. "2567".
         */
        public class YearData {

            private String year, year_show;

            public String getYear() {
                return year;
            }

            public String getYear_show() {
                return year_show;
            }
        }
    }
}
