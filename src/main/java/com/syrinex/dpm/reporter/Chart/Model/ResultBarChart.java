package com.syrinex.dpm.reporter.Chart.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for the stacked bar chart: one bar per day, one stack part per disaster type.
 */
public class ResultBarChart extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        private String chart_type, place;
        private BarChartDetail[] bar_chart;

        public String getChart_type() {
            return chart_type;
        }

        public String getPlace() {
            return place;
        }

        public BarChartDetail[] getBar_chart() {
            return bar_chart;
        }

        /**
         * chart_date is the bar's axis label. Every bar lists the same types in the same order.
         */
        public class BarChartDetail {

            private String chart_date;
            private ChartData[] chart_data;

            public String getChart_date() {
                return chart_date;
            }

            public ChartData[] getChart_data() {
                return chart_data;
            }

            /**
             * disaster_color is a "#RRGGBB" string for Color.parseColor.
             */
            public class ChartData {

                private String disaster_type_name, disaster_color;
                private float disaster_percent_value;

                public String getDisaster_type_name() {
                    return disaster_type_name;
                }

                public String getDisaster_color() {
                    return disaster_color;
                }

                public float getDisaster_percent_value() {
                    return disaster_percent_value;
                }
            }
        }
    }
}
