/*
 * Holds the edit-detail response for a news report: the status inherited from BaseModel, and under
 * result a list of NewsList entries, each carrying text fields plus a NewsFiles group of image,
 * sound and video lists. The presenter reads result.news_list and hands it to the view model, and
 * reads the status code and client message from the inherited part. The types only store and
 * return values: nothing is validated, defaulted or copied, so every getter returns null until its
 * setter or a deserializer fills it.
 */
package com.syrinex.dpm.reporter.NewsEdit.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The response status read by the presenter via getResponseStatus comes from BaseModel; this class
 * adds only the result payload.
 */
public class ResultNewsEdit extends BaseModel {

    /**
     * Null until set; the presenter chains getResult().getNews_list() on a successful response
     * without a null check.
     */
    private Result result ;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so an instance can only be created through an enclosing
     * ResultNewsEdit; the same holds for NewsList and the types nested in it.
     */
    public class Result{

        /**
         * Passed whole to the view model's onLoadDetailSuccess; its size is not checked here, so
         * it may be empty or null.
         */
        private List<NewsList> news_list;

        public List<NewsList> getNews_list() {
            return news_list;
        }

        public void setNews_list(List<NewsList> news_list) {
            this.news_list = news_list;
        }
    }

    /**
     * NewsList sits beside Result rather than inside it, yet Result's list holds its instances;
     * NewsFiles and its media types are nested inside NewsList.
     */
    public class NewsList{

        /**
         * Identifier of the report, kept as a String; saveEditNews takes a disaster_news_id
         * argument of the same name.
         */
        private String disaster_news_id;
        private String news_title;
        private String news_detail;
        /**
         * Date and time are stored separately as unparsed text, with news_datetime_label held
         * apart from both; none is converted here.
         */
        private String news_date;
        private String news_time;
        private String news_location;
        /**
         * Coordinates are kept as Strings, matching the String latitude and longtitude parameters
         * of saveEditNews; no numeric range is checked.
         */
        private String latitude;
        private String longtitude;
        /**
         * A single NewsFiles object, not a list; it groups all media lists for this entry and is
         * null until set.
         */
        private NewsFiles news_files;
        private String news_type_name;
        private String news_datetime_label;
        /**
         * Type and status each come as an id and a name string; the id here matches the
         * news_type_id argument of saveEditNews.
         */
        private String news_type_id;
        private String news_status_id;
        private String news_status_name;
        private String news_report_by;
        private String profile_image;

        public String getDisaster_news_id() {
            return disaster_news_id;
        }

        public void setDisaster_news_id(String disaster_news_id) {
            this.disaster_news_id = disaster_news_id;
        }

        public String getNews_title() {
            return news_title;
        }

        public void setNews_title(String news_title) {
            this.news_title = news_title;
        }

        public String getNews_detail() {
            return news_detail;
        }

        public void setNews_detail(String news_detail) {
            this.news_detail = news_detail;
        }

        public String getNews_date() {
            return news_date;
        }

        public void setNews_date(String news_date) {
            this.news_date = news_date;
        }

        public String getNews_time() {
            return news_time;
        }

        public void setNews_time(String news_time) {
            this.news_time = news_time;
        }

        public String getNews_location() {
            return news_location;
        }

        public void setNews_location(String news_location) {
            this.news_location = news_location;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongtitude() {
            return longtitude;
        }

        public void setLongtitude(String longtitude) {
            this.longtitude = longtitude;
        }

        public NewsFiles getNews_files() {
            return news_files;
        }

        public void setNews_files(NewsFiles news_files) {
            this.news_files = news_files;
        }

        public String getNews_type_name() {
            return news_type_name;
        }

        public void setNews_type_name(String news_type_name) {
            this.news_type_name = news_type_name;
        }

        public String getNews_datetime_label() {
            return news_datetime_label;
        }

        public void setNews_datetime_label(String news_datetime_label) {
            this.news_datetime_label = news_datetime_label;
        }

        public String getNews_type_id() {
            return news_type_id;
        }

        public void setNews_type_id(String news_type_id) {
            this.news_type_id = news_type_id;
        }

        public String getNews_status_id() {
            return news_status_id;
        }

        public void setNews_status_id(String news_status_id) {
            this.news_status_id = news_status_id;
        }

        public String getNews_status_name() {
            return news_status_name;
        }

        public void setNews_status_name(String news_status_name) {
            this.news_status_name = news_status_name;
        }

        public String getNews_report_by() {
            return news_report_by;
        }

        public void setNews_report_by(String news_report_by) {
            this.news_report_by = news_report_by;
        }

        public String getProfile_image() {
            return profile_image;
        }

        public void setProfile_image(String profile_image) {
            this.profile_image = profile_image;
        }

        /**
         * Groups the three media kinds; each list field is independent, so any of them may be null
         * or empty without affecting the others.
         */
        public class NewsFiles{

            /**
             * Declared as ArrayList rather than List, unlike news_list, so setters need an
             * ArrayList.
             */
            private ArrayList<Images> images ;
            private ArrayList<Sound> sound ;
            private ArrayList<Video> video;

            public ArrayList<Images> getImages() {
                return images;
            }

            public void setImages(ArrayList<Images> images) {
                this.images = images;
            }

            public ArrayList<Sound> getSound() {
                return sound;
            }

            public void setSound(ArrayList<Sound> sound) {
                this.sound = sound;
            }

            public ArrayList<Video> getVideo() {
                return video;
            }

            public void setVideo(ArrayList<Video> video) {
                this.video = video;
            }

            /**
             * An image entry is just a URL and a name, both unvalidated text.
             */
            public class Images{

                private String image_url;
                private String image_name;

                public String getImage_url() {
                    return image_url;
                }

                public void setImage_url(String image_url) {
                    this.image_url = image_url;
                }

                public String getImage_name() {
                    return image_name;
                }

                public void setImage_name(String image_name) {
                    this.image_name = image_name;
                }


            }

            public class Sound{
                /**
                 * Duration is text, not a number; no unit or format is enforced here.
                 */
                private String sound_duration;
                private String sound_url;
                private String sound_name;

                public String getSound_duration() {
                    return sound_duration;
                }

                public void setSound_duration(String sound_duration) {
                    this.sound_duration = sound_duration;
                }

                public String getSound_url() {
                    return sound_url;
                }

                public void setSound_url(String sound_url) {
                    this.sound_url = sound_url;
                }

                public String getSound_name() {
                    return sound_name;
                }

                public void setSound_name(String sound_name) {
                    this.sound_name = sound_name;
                }
            }

            /**
             * Unlike Sound, a Video also carries video_image alongside its URL, name and duration.
             */
            public class Video{

                private String video_image;
                private String video_url;
                private String video_name;
                private String video_duration;

                public String getVideo_image() {
                    return video_image;
                }

                public void setVideo_image(String video_image) {
                    this.video_image = video_image;
                }

                public String getVideo_url() {
                    return video_url;
                }

                public void setVideo_url(String video_url) {
                    this.video_url = video_url;
                }

                public String getVideo_name() {
                    return video_name;
                }

                public void setVideo_name(String video_name) {
                    this.video_name = video_name;
                }

                public String getVideo_duration() {
                    return video_duration;
                }

                public void setVideo_duration(String video_duration) {
                    this.video_duration = video_duration;
                }
            }
        }

    }
}
