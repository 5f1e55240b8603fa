/*
 * Holds one weather response: a result with current conditions, an air-quality block, and arrays
 * of hourly and daily forecast entries. WeatherPresenter receives it from the service call and
 * checks the response status, which comes through BaseModel. It then hands getResult() to the
 * view, and WeatherActivity reads each part to fill its screen. Every value is a String, including
 * ids and temperatures, and the activity turns icon_id, aqius_id and each weather_status_id into
 * an int with Integer.parseInt, so those must hold decimal integers. The nested classes are inner
 * rather than static, so each instance belongs to an enclosing instance.
 */
package com.syrinex.dpm.reporter.Weather.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

public class ResultWeather extends BaseModel {

    /**
     * On success the presenter passes this object to the view, which reads from it without further
     * checks, so a successful response must carry it.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {
        /**
         * Feeds the header area, where its icon_id selects both the screen background and the
         * large icon.
         */
        private CurrentWeather current_weather;
        /**
         * Must be present on success, because the view only checks whether aqius_id is empty
         * before using the other fields.
         */
        private AQI aqi;
        /**
         * Each element becomes one row in the hourly strip, in array order, and an empty array
         * adds no rows.
         */
        private HourlyWeather[] weather_hourly;
        /**
         * Each element becomes one row in the daily list, in array order, and an empty array adds
         * no rows.
         */
        private DailyWeather[] weather_daily;

        public AQI getAqi() {
            return aqi;
        }

        public CurrentWeather getCurrent_weather() {
            return current_weather;
        }

        public DailyWeather[] getWeather_daily() {
            return weather_daily;
        }

        public HourlyWeather[] getWeather_hourly() {
            return weather_hourly;
        }

        public void setAqi(AQI aqi) {
            this.aqi = aqi;
        }

        public void setCurrent_weather(CurrentWeather current_weather) {
            this.current_weather = current_weather;
        }

        public void setWeather_daily(DailyWeather[] weather_daily) {
            this.weather_daily = weather_daily;
        }

        public void setWeather_hourly(HourlyWeather[] weather_hourly) {
            this.weather_hourly = weather_hourly;
        }

        public class CurrentWeather {
            private String location;
            /**
             * Parsed to an int and passed to WeatherUtils.getWeatherBg and
             * WeatherUtils.getWhiteWeatherDetailIcon.
             */
            private String icon_id;
            private String description;
            private String temp;
            private String min_temp;
            private String max_temp;
            /**
             * Humidity, rain and pressure are shown as a localized label, then one space, then
             * this raw string.
             */
            private String humidity;
            private String rain;
            private String pressure;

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

            public String getTemp() {
                return temp;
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

        public class AQI {
            /**
             * If this is empty or null, the AQI image keeps whatever it showed before. Otherwise
             * it is parsed: 1 to 5 each select a level image, and any other number, such as 0 or
             * 7, selects the hazardous image.
             */
            private String aqius_id;
            private String aqius_title;
            /**
             * Value, unit, title and detail are shown as given, each in its own text view, whether
             * or not the id is empty.
             */
            private String aqius_value;
            private String aqius_unit;
            private String aqius_detail;

            public String getAqius_detail() {
                return aqius_detail;
            }

            public String getAqius_id() {
                return aqius_id;
            }

            public String getAqius_title() {
                return aqius_title;
            }

            public String getAqius_unit() {
                return aqius_unit;
            }

            public String getAqius_value() {
                return aqius_value;
            }

            public void setAqius_detail(String aqius_detail) {
                this.aqius_detail = aqius_detail;
            }

            public void setAqius_id(String aqius_id) {
                this.aqius_id = aqius_id;
            }

            public void setAqius_title(String aqius_title) {
                this.aqius_title = aqius_title;
            }

            public void setAqius_unit(String aqius_unit) {
                this.aqius_unit = aqius_unit;
            }

            public void setAqius_value(String aqius_value) {
                this.aqius_value = aqius_value;
            }
        }

        public class HourlyWeather {
            /**
             * Shown verbatim as the row's time label, with no formatting applied.
             */
            private String hour;
            /**
             * Parsed to an int for WeatherUtils.getColorWeatherIcon, so a null or non-numeric
             * value throws NumberFormatException.
             */
            private String weather_status_id;
            private String temp;

            public String getHour() {
                return hour;
            }

            public String getTemp() {
                return temp;
            }

            public String getWeather_status_id() {
                return weather_status_id;
            }

            public void setHour(String hour) {
                this.hour = hour;
            }

            public void setTemp(String temp) {
                this.temp = temp;
            }

            public void setWeather_status_id(String weather_status_id) {
                this.weather_status_id = weather_status_id;
            }
        }

        public class DailyWeather {
            /**
             * Shown verbatim as the day label, with no date parsing.
             */
            private String date;
            /**
             * Parsed to an int for WeatherUtils.getColorWeatherIcon, so it must be a decimal
             * integer string.
             */
            private String weather_status_id;
            private String max_temp;
            private String min_temp;

            public String getDate() {
                return date;
            }

            public String getMax_temp() {
                return max_temp;
            }

            public String getMin_temp() {
                return min_temp;
            }

            public String getWeather_status_id() {
                return weather_status_id;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setMax_temp(String max_temp) {
                this.max_temp = max_temp;
            }

            public void setMin_temp(String min_temp) {
                this.min_temp = min_temp;
            }

            public void setWeather_status_id(String weather_status_id) {
                this.weather_status_id = weather_status_id;
            }
        }
    }
}
