/*
 * Holds the disaster pie chart payload as nested plain data classes: a Result with titles, place,
 * overall percent and its color, and a type id. It also holds an array of Statistic entries, each
 * with zone text, percent text and a province list, and an array of DisasterPieChartDetail slices.
 * Fields are private and reached only through paired getters and setters, with no checks or
 * defaults beyond Java's own, so unset objects and arrays read as null and unset numbers as 0.
 * DisasterPieChartAdapter reads a Statistic array from this model, showing each zone and percent
 * and opening a map for each province from its id and name.
 */
package com.syrinex.dpm.reporter.Chart.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

public class ResultDisasterPieChart extends BaseModel {

    /**
     * Result and every class nested in it are inner, not static, classes, so building one by hand
     * needs an enclosing instance, as in response.new Result() and then result.new Statistic().
     */
    public class Result {

        private String chart_title, chart_type, place, overall_percent, overall_percent_color, chart_center_title;
        private int chart_type_id;
        /**
         * Left null until setStatistic is called, so callers must check it before reading its
         * length.
         */
        private Statistic[] statistic;
        private DisasterPieChartDetail[] pie_chart;

        /**
         * statistic_percent is a String that the adapter sets straight onto a TextView, so it must
         * already be formatted for display.
         */
        public class Statistic {

            private String statistic_zone, statistic_percent;
            private NewsList[] statistic_province_list;

            /**
             * province_id is an int, so it reads as 0 when never set; the adapter passes it
             * unchanged as the "province_id" intent extra.
             */
            public class NewsList {
                private String province_name;
                private int province_id;

                public void setProvince_name(String province_name) {
                    this.province_name = province_name;
                }

                public String getProvince_name() {
                    return province_name;
                }

                public void setProvince_id(int province_id) {
                    this.province_id = province_id;
                }

                public int getProvince_id() {
                    return province_id;
                }
            }

            public void setStatistic_zone(String statistic_zone) {
                this.statistic_zone = statistic_zone;
            }

            public String getStatistic_zone() {
                return statistic_zone;
            }

            public void setStatistic_percent(String statistic_percent) {
                this.statistic_percent = statistic_percent;
            }

            public String getStatistic_percent() {
                return statistic_percent;
            }

            public void setStatistic_province_list(NewsList[] statistic_province_list) {
                this.statistic_province_list = statistic_province_list;
            }

            public NewsList[] getStatistic_province_list() {
                return statistic_province_list;
            }
        }

        public class DisasterPieChartDetail {
            private String disaster_zone;
            /**
             * Kept apart from disaster_percent_display; nothing here derives the float from the
             * text or checks that the two agree.
             */
            private float disaster_percent_value;
            private String disaster_percent_display, disaster_color;

            public void setDisaster_zone(String disaster_zone) {
                this.disaster_zone = disaster_zone;
            }

            public String getDisaster_zone() {
                return disaster_zone;
            }

            public void setDisaster_percent_value(float disaster_percent_value) {
                this.disaster_percent_value = disaster_percent_value;
            }

            public float getDisaster_percent_value() {
                return disaster_percent_value;
            }

            public void setDisaster_percent_display(String disaster_percent_display) {
                this.disaster_percent_display = disaster_percent_display;
            }

            public String getDisaster_percent_display() {
                return disaster_percent_display;
            }

            public void setDisaster_color(String disaster_color) {
                this.disaster_color = disaster_color;
            }

            public String getDisaster_color() {
                return disaster_color;
            }
        }

        public void setChart_title(String chart_title) {
            this.chart_title = chart_title;
        }

        public String getChart_title() {
            return chart_title;
        }

        public void setChart_type(String chart_type) {
            this.chart_type = chart_type;
        }

        public String getChart_type() {
            return chart_type;
        }

        public void setChart_type_id(int chart_type_id) {
            this.chart_type_id = chart_type_id;
        }

        public int getChart_type_id() {
            return chart_type_id;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getPlace() {
            return place;
        }

        public void setOverall_percent(String overall_percent) {
            this.overall_percent = overall_percent;
        }

        public String getOverall_percent() {
            return overall_percent;
        }

        public void setOverall_percent_color(String overall_percent_color) {
            this.overall_percent_color = overall_percent_color;
        }

        public String getOverall_percent_color() {
            return overall_percent_color;
        }
        public void setChart_center_title(String chart_center_title) {
            this.chart_center_title = chart_center_title;
        }

        public String getChart_center_title() {
            return chart_center_title;
        }

        /**
         * Stores the array reference as given, so later changes to that array are seen through
         * getStatistic.
         */
        public void setStatistic(Statistic[] statistic) {
            this.statistic = statistic;
        }

        public Statistic[] getStatistic() {
            return statistic;
        }

        public void setPie_chart(DisasterPieChartDetail[] pie_chart) {
            this.pie_chart = pie_chart;
        }

        public DisasterPieChartDetail[] getPie_chart() {
            return pie_chart;
        }
    }

    /**
     * Null until setResult runs, so getResult can return null.
     */
    private Result result;

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
