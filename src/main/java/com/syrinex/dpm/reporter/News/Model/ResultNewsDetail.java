/*
 * Holds the response for a news item's detail view, with the same nesting as ResultNews: a
 * ResultNewsDetail wraps a Result, whose news_list holds NewsList entries, each with a NewsFiles.
 * Here the entries carry news_report_by and no profile_image, and NewsFiles adds sound and video
 * lists alongside images. These types are separate from those in ResultNews, so a
 * ResultNews.NewsList cannot be passed where this NewsList is expected. All nested classes are
 * non-static inner classes that need an enclosing instance to be built, and every field keeps its
 * default value until its setter runs.
 */
package com.syrinex.dpm.reporter.News.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

import java.util.ArrayList;

public class ResultNewsDetail extends BaseModel {

    /**
     * Null until setResult is called.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result{
        /**
         * Kept as a list here too; nothing in this class limits it to a single entry.
         */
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
         * Latitude, longtitude, date and time are strings stored exactly as set, with no parsing
         * or range checks, so a caller that needs numbers must convert them itself.
         */
        private String disaster_news_id,latitude,longtitude,news_date,news_datetime_label,news_detail,news_location,news_report_by,news_time,news_title,news_type_name,news_url;
        private int news_type_id;
        /**
         * Can hold any mix of images, sound and video. Each kind is a separate list, and each
         * stays null until its own setter is called.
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

        public String getNews_report_by() {
            return news_report_by;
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

        public void setNews_report_by(String news_report_by) {
            this.news_report_by = news_report_by;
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

        /**
         * Each media kind has its own list and element type, so an item that has only video keeps
         * images and sound null unless their setters run.
         */
        public class NewsFiles{
            private ArrayList<Images> images;
            private ArrayList<Sound> sound;
            private ArrayList<Video> video;



            public ArrayList<Images> getImages() {
                return images;
            }

            public ArrayList<Sound> getSound() {
                return sound;
            }

            public ArrayList<Video> getVideo() {
                return video;
            }

            public void setImages(ArrayList<Images> images) {
                this.images = images;
            }

            public void setSound(ArrayList<Sound> sound) {
                this.sound = sound;
            }

            public void setVideo(ArrayList<Video> video) {
                this.video = video;
            }

            /**
             * Same fields as the Images type in ResultNews, but a separate type because it is
             * nested in this NewsFiles.
             */
            public class Images{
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

            public class Sound{
                /**
                 * Duration is held as a string, so any arithmetic on it requires the caller to
                 * parse it first.
                 */
                private String sound_duration,sound_name,sound_url;

                public String getSound_duration() {
                    return sound_duration;
                }

                public String getSound_name() {
                    return sound_name;
                }

                public String getSound_url() {
                    return sound_url;
                }

                public void setSound_duration(String sound_duration) {
                    this.sound_duration = sound_duration;
                }

                public void setSound_name(String sound_name) {
                    this.sound_name = sound_name;
                }

                public void setSound_url(String sound_url) {
                    this.sound_url = sound_url;
                }
            }

            public class Video{
                /**
                 * Every video field is a plain string. video_image and video_url are stored
                 * separately, so either one can be read without the other.
                 */
                private String video_duration,video_image,video_name,video_url;

                public String getVideo_duration() {
                    return video_duration;
                }

                public String getVideo_image() {
                    return video_image;
                }

                public String getVideo_name() {
                    return video_name;
                }

                public String getVideo_url() {
                    return video_url;
                }

                public void setVideo_duration(String video_duration) {
                    this.video_duration = video_duration;
                }

                public void setVideo_image(String video_image) {
                    this.video_image = video_image;
                }

                public void setVideo_name(String video_name) {
                    this.video_name = video_name;
                }

                public void setVideo_url(String video_url) {
                    this.video_url = video_url;
                }
            }
        }

    }
}
