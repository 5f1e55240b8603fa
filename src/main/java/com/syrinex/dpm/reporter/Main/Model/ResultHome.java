/*
 * Holds the parsed reply for the home request: the place and province id, an alert list,
 * per-disaster statistics, news items and weather. MainPresenter passes getResult() to
 * onLoadHomeSuccess once BaseModel's status code reads "200". Every value below the top level is a
 * String, an array or a List of the nested types, so any number such as a temperature or
 * percentage reaches callers as text and must be parsed by whoever displays it. The nested classes
 * are non-static inner classes, so each needs an enclosing instance.
 */
package com.syrinex.dpm.reporter.Main.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

import java.util.List;

public class ResultHome extends BaseModel {

    /**
     * Null until set; callers of getResult() receive this reference directly.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The only part MainPresenter forwards to the ViewModel.
     */
    public class Result {

        /**
         * A single object, unlike the disaster stats (an array) and the news (a List).
         */
        private AlertList alert_list;
        /**
         * The name disater_stat is used as it stands by both its getter and setter, so renaming
         * the field changes the accessor names too.
         */
        private DisasterStat[] disater_stat;
        /**
         * A List rather than an array; getNews() hands out the same list, so adding or removing
         * items through it changes this Result.
         */
        private List<News> news;
        private String place;
        /**
         * The province id is a String, not a number.
         */
        private String province_id;
        /**
         * Null until setWeather is called.
         */
        private Weather weather;

        public AlertList getAlert_list() {
            return alert_list;
        }

        public DisasterStat[] getDisater_stat() {
            return disater_stat;
        }

        public List<News> getNews() {
            return news;
        }

        public String getPlace() {
            return place;
        }

        public String getProvince_id() {
            return province_id;
        }

        public Weather getWeather() {
            return weather;
        }

        public void setAlert_list(AlertList alert_list) {
            this.alert_list = alert_list;
        }

        public void setDisater_stat(DisasterStat[] disater_stat) {
            this.disater_stat = disater_stat;
        }

        public void setNews(List<News> news) {
            this.news = news;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public void setWeather(Weather weather) {
            this.weather = weather;
        }

        /**
         * One disaster type's share; percent stays a String, so a value such as "12.5" needs
         * Float.parseFloat before any arithmetic.
         */
        public class DisasterStat{

            private String disaster_type_id;
            private String disaster_type_name;
            private String percent;

            public String getDisaster_type_id() {
                return disaster_type_id;
            }

            public String getDisaster_type_name() {
                return disaster_type_name;
            }

            public String getPercent() {
                return percent;
            }

            public void setDisaster_type_id(String disaster_type_id) {
                this.disaster_type_id = disaster_type_id;
            }

            public void setDisaster_type_name(String disaster_type_name) {
                this.disaster_type_name = disaster_type_name;
            }

            public void setPercent(String percent) {
                this.percent = percent;
            }
        }

        /**
         * A news entry tied to a disaster type through disaster_type_id, the same id field that
         * DisasterStat carries.
         */
        public class News{

            private String description;
            private String disaster_type_id;

            public String getDescription() {
                return description;
            }

            public String getDisaster_type_id() {
                return disaster_type_id;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDisaster_type_id(String disaster_type_id) {
                this.disaster_type_id = disaster_type_id;
            }
        }

        /**
         * Alert summary: one status id plus an array of status strings.
         */
        public class AlertList{

            private String status_id;
            private String[] status_list;

            public String getStatus_id() {
                return status_id;
            }

            /**
             * Returns the stored array, not a copy.
             */
            public String[] getStatus_list() {
                return status_list;
            }

            public void setStatus_id(String status_id) {
                this.status_id = status_id;
            }

            public void setStatus_list(String[] status_list) {
                this.status_list = status_list;
            }
        }

        /**
         * Current weather for the place; every reading, including temp, min_temp, max_temp,
         * humidity, pressure and rain, is text.
         */
        public class Weather{

            /**
             * aqius and aqius_display are separate fields, so a raw value and its display form can
             * differ.
             */
            private String aqius;
            private String aqius_display;
            private String description;
            private String humidity;
            private String icon_id;
            private String location;
            private String max_temp;
            private String min_temp;
            private String pressure;
            private String rain;
            private String temp;

            public String getAqius() {
                return aqius;
            }

            public String getAqius_display() {
                return aqius_display;
            }

            public String getDescription() {
                return description;
            }

            public String getHumidity() {
                return humidity;
            }

            public String getIcon_id() {
                return icon_id;
            }

            public String getLocation() {
                return location;
            }

            public String getMax_temp() {
                return max_temp;
            }

            public String getMin_temp() {
                return min_temp;
            }

            public String getPressure() {
                return pressure;
            }

            public String getRain() {
                return rain;
            }

            /**
             * Returns temp exactly as stored, with no unit added.
             */
            public String getTemp() {
                return temp;
            }

            public void setAqius(String aqius) {
                this.aqius = aqius;
            }

            public void setAqius_display(String aqius_display) {
                this.aqius_display = aqius_display;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setHumidity(String humidity) {
                this.humidity = humidity;
            }

            public void setIcon_id(String icon_id) {
                this.icon_id = icon_id;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setMax_temp(String max_temp) {
                this.max_temp = max_temp;
            }

            public void setMin_temp(String min_temp) {
                this.min_temp = min_temp;
            }

            public void setPressure(String pressure) {
                this.pressure = pressure;
            }

            public void setRain(String rain) {
                this.rain = rain;
            }

            public void setTemp(String temp) {
                this.temp = temp;
            }
        }
    }
}
