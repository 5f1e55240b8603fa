/*
 * Holds a settings response as a three-level nesting: ResultSetting carries one Result, which
 * carries one Setting with a user id and five int alert-notification values. Every level is a
 * plain field with a getter and setter, so callers reach the values through
 * getResult().getSetting(). No getter creates a missing level, so any of them can return null.
 */
package com.syrinex.dpm.reporter.Setting.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Adds the result field to whatever BaseModel already holds.
 */
public class ResultSetting extends BaseModel {
    /**
     * Stays null until setResult is called or a deserializer fills it.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
    /**
     * Result is a non-static inner class, so building one in code needs an existing ResultSetting
     * instance, as in outer.new Result().
     */
    public class Result{
        private Setting setting;

        public Setting getSetting() {
            return setting;
        }

        public void setSetting(Setting setting) {
            this.setting = setting;
        }

        /**
         * Setting is also non-static and nested inside Result, so building one by hand needs a
         * Result instance first.
         */
        public class Setting{

            private String user_id;
            /**
             * The five values are stored as they are given, with no checks. A Setting that has
             * never been set reads 0 for each of them.
             */
            private int daily_report_alert_notification,
                        chat_alert_notification,
                        disaster_alert_notification,
                        nearby_alert_notification,
                        feed_alert_notification;


            public String getUser_id() {
                return user_id;
            }

            public int getDaily_report_alert_notification() {
                return daily_report_alert_notification;
            }

            public int getChat_alert_notification() {
                return chat_alert_notification;
            }

            public int getDisaster_alert_notification() {
                return disaster_alert_notification;
            }

            public int getFeed_alert_notification() {
                return feed_alert_notification;
            }

            public int getNearby_alert_notification() {
                return nearby_alert_notification;
            }


            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setChat_alert_notification(int chat_alert_notification) {
                this.chat_alert_notification = chat_alert_notification;
            }

            public void setDaily_report_alert_notification(int daily_report_alert_notification) {
                this.daily_report_alert_notification = daily_report_alert_notification;
            }

            public void setDisaster_alert_notification(int disaster_alert_notification) {
                this.disaster_alert_notification = disaster_alert_notification;
            }

            public void setFeed_alert_notification(int feed_alert_notification) {
                this.feed_alert_notification = feed_alert_notification;
            }

            public void setNearby_alert_notification(int nearby_alert_notification) {
                this.nearby_alert_notification = nearby_alert_notification;
            }
        }
    }
}
