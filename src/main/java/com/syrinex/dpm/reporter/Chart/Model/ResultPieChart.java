/*
 * Holds a second pie chart payload with the same Result-inside-BaseModel shape: a chart type, a
 * place, Statistic groups and PieChartDetail slices. Each Statistic carries a title, color, type
 * id and percent text, plus an array of NewsList entries that each name a news item by id,
 * location and type. Each slice pairs a numeric percent with display text and a color. Fields are
 * private and reached only through getters and setters with no checks, so unset objects and arrays
 * read as null and unset numbers as 0.
 */
package com.syrinex.dpm.reporter.Chart.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

public class ResultPieChart extends BaseModel {

    /**
     * Like its nested types, this is a non-static inner class, so instances are built through an
     * enclosing object, as in chart.new Result().
     */
    public class Result {

        private String chart_type, place;
        private Statistic[] statistic;
        private PieChartDetail[] piechart;

        public class Statistic {
            private String statistic_title, statistic_color;
            private int statistic_type_id;
            /**
             * Held as text, not a number, unlike the float disaster_percent_value of
             * PieChartDetail.
             */
            private String statistic_percent;
            private NewsList[] statistic_news_list;

            public class NewsList {

                /**
                 * disaster_news_id is a String while news_type_id is an int, so an unset id reads
                 * as null but an unset type reads as 0.
                 */
                private String disaster_news_id, news_location, news_type_name;
                private int news_type_id;

                public void setDisaster_news_id(String disaster_news_id) {
                    this.disaster_news_id = disaster_news_id;
                }

                public String getDisaster_news_id() {
                    return disaster_news_id;
                }

                public void setNews_location(String news_location) {
                    this.news_location = news_location;
                }

                public String getNews_location() {
                    return news_location;
                }

                public void setNews_type_id(int news_type_id) {
                    this.news_type_id = news_type_id;
                }

                public int getNews_type_id() {
                    return news_type_id;
                }


                public void setNews_type_name(String news_type_name) {
                    this.news_type_name = news_type_name;
                }

                public String getNews_type_name() {
                    return news_type_name;
                }
            }

            public void setStatistic_title(String statistic_title) {
                this.statistic_title = statistic_title;
            }

            public String getStatistic_title() {
                return statistic_title;
            }

            public void setStatistic_color(String statistic_color) {
                this.statistic_color = statistic_color;
            }

            public String getStatistic_color() {
                return statistic_color;
            }

            public void setStatistic_type_id(int statistic_type_id) {
                this.statistic_type_id = statistic_type_id;
            }

            public int getStatistic_type_id() {
                return statistic_type_id;
            }

            public void setStatistic_percent(String statistic_percent) {
                this.statistic_percent = statistic_percent;
            }

            public String getStatistic_percent() {
                return statistic_percent;
            }

            public void setStatistic_news_list(NewsList[] statistic_news_list) {
                this.statistic_news_list = statistic_news_list;
            }

            public NewsList[] getStatistic_news_list() {
                return statistic_news_list;
            }
        }

        public class PieChartDetail {
            /**
             * Shares only its int type with Statistic's statistic_type_id; nothing here ties a
             * slice to a Statistic group.
             */
            private int disaster_type_id;
            private String disaster_type_name, disaster_color, disaster_percent_display;
            /**
             * Independent of disaster_percent_display; setting one leaves the other unchanged.
             */
            private float disaster_percent_value;

            public void setDisaster_type_id(int disaster_type_id) {
                this.disaster_type_id = disaster_type_id;
            }

            public int getDisaster_type_id() {
                return disaster_type_id;
            }

            public void setDisaster_type_name(String disaster_type_name) {
                this.disaster_type_name = disaster_type_name;
            }

            public String getDisaster_type_name() {
                return disaster_type_name;
            }

            public void setDisaster_color(String disaster_color) {
                this.disaster_color = disaster_color;
            }

            public String getDisaster_color() {
                return disaster_color;
            }

            public void setDisaster_percent_display(String disaster_percent_display) {
                this.disaster_percent_display = disaster_percent_display;
            }

            public String getDisaster_percent_display() {
                return disaster_percent_display;
            }

            public void setDisaster_percent_value(float disaster_percent_value) {
                this.disaster_percent_value = disaster_percent_value;
            }

            public float getDisaster_percent_value() {
                return disaster_percent_value;
            }
        }

        public void setChart_type(String chart_type) {
            this.chart_type = chart_type;
        }

        public String getChart_type() {
            return chart_type;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getPlace() {
            return place;
        }

        public void setStatistic(Statistic[] statistic) {
            this.statistic = statistic;
        }

        public Statistic[] getStatistic() {
            return statistic;
        }

        /**
         * Stores the array reference as given, so later changes to that array are seen through
         * getPieChart.
         */
        public void setPieChart(PieChartDetail[] piechart) {
            this.piechart = piechart;
        }

        public PieChartDetail[] getPieChart() {
            return piechart;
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
