/*
 * Holds the news list response as plain getter and setter data: a ResultNews wraps a Result, whose
 * news_list holds NewsList entries, each with a NewsFiles that holds a list of Images.
 * NewsListAdapter reads the text fields, profile_image and image URLs from these objects to fill
 * each row. The nested types are non-static inner classes, so an instance can only be made through
 * an enclosing instance, for example new ResultNews().new Result(). Every reference field starts
 * as null, and news_type_id starts at 0, until its setter runs.
 */
package com.syrinex.dpm.reporter.News.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

import java.util.ArrayList;

public class ResultNews extends BaseModel {

    /**
     * Null until setResult is called; callers reach the entries through
     * getResult().getNews_list().
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result{
        private ArrayList<NewsList> news_list;

        public ArrayList<NewsList> getNews_list() {
            return news_list;
        }

        public void setNews_list(ArrayList<NewsList> news_list) {
            this.news_list = news_list;
        }
    }

    public class NewsList{
        /**
         * Coordinates, date and time are stored as strings exactly as set, with no parsing or
         * range checks. news_datetime_label is the value the adapter shows as the date, and
         * news_type_name is the value it shows as the type.
         */
        private String disaster_news_id,latitude,longtitude,news_date,news_datetime_label,news_detail,news_location,news_time,news_title,news_type_name,news_url,profile_image;
        private int news_type_id;
        /**
         * The adapter picks its picture layout from the size of this object's image list, so both
         * this object and its list must be set for each entry it binds.
         */
        private NewsFiles news_files;

        public String getDisaster_news_id() {
            return disaster_news_id;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongtitude() {
            return longtitude;
        }

        public String getNews_date() {
            return news_date;
        }

        public String getNews_datetime_label() {
            return news_datetime_label;
        }

        public String getNews_detail() {
            return news_detail;
        }

        public NewsFiles getNews_files() {
            return news_files;
        }

        public String getNews_location() {
            return news_location;
        }

        public String getNews_time() {
            return news_time;
        }

        public String getNews_title() {
            return news_title;
        }

        public int getNews_type_id() {
            return news_type_id;
        }

        public String getNews_type_name() {
            return news_type_name;
        }

        public String getNews_url() {
            return news_url;
        }

        public String getProfile_image() {
            return profile_image;
        }

        public void setDisaster_news_id(String disaster_news_id) {
            this.disaster_news_id = disaster_news_id;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongtitude(String longtitude) {
            this.longtitude = longtitude;
        }

        public void setNews_date(String news_date) {
            this.news_date = news_date;
        }

        public void setNews_datetime_label(String news_datetime_label) {
            this.news_datetime_label = news_datetime_label;
        }

        public void setNews_detail(String news_detail) {
            this.news_detail = news_detail;
        }

        public void setNews_files(NewsFiles news_files) {
            this.news_files = news_files;
        }

        public void setNews_location(String news_location) {
            this.news_location = news_location;
        }

        public void setNews_time(String news_time) {
            this.news_time = news_time;
        }

        public void setNews_title(String news_title) {
            this.news_title = news_title;
        }

        public void setNews_type_id(int news_type_id) {
            this.news_type_id = news_type_id;
        }

        public void setNews_type_name(String news_type_name) {
            this.news_type_name = news_type_name;
        }

        public void setNews_url(String news_url) {
            this.news_url = news_url;
        }

        public void setProfile_image(String profile_image) {
            this.profile_image = profile_image;
        }

        /**
         * Nested inside NewsList, so creating a NewsFiles needs a NewsList instance. It carries
         * only images, while the detail model's NewsFiles also carries sound and video.
         */
        public class NewsFiles{
            private ArrayList<Images> images;

            ;
            public ArrayList<Images> getImages() {
                return images;
            }

            public void setImages(ArrayList<Images> images) {
                this.images = images;
            }

            public class Images{
                /**
                 * image_url is the value the adapter hands to Glide for each picture tile.
                 */
                private String image_name,image_url;

                public String getImage_name() {
                    return image_name;
                }

                public String getImage_url() {
                    return image_url;
                }

                public void setImage_name(String image_name) {
                    this.image_name = image_name;
                }

                public void setImage_url(String image_url) {
                    this.image_url = image_url;
                }
            }
        }

    }


}
