/*
 * Holds an alert listing as a tree of plain objects: a Result wraps an array of DisasterList
 * entries, and each entry carries text fields plus arrays of DisasterFile and DisasterType
 * records, with each DisasterFile splitting its attachments into ImageFile and PdfFile arrays.
 * Every field is private, with a paired getter and setter that read or write it with no checks,
 * conversion or copying, so values and array references pass through unchanged. Nested classes are
 * non-static inner classes, so each one can only be created through an instance of the class that
 * encloses it.
 */
package com.syrinex.dpm.reporter.Alert.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

public class ResultAlertList extends BaseModel{

    /**
     * Stays null until setResult is called, because nothing here builds a default Result, so
     * callers must check getResult before reading disaster_list.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * As an inner class, Result needs an existing ResultAlertList to be built, as in outer.new
     * Result(); the same rule applies one level down for every nested class below.
     */
    public class Result {

        /**
         * May be null when never set, or empty when set to a zero-length array; the two cases need
         * separate checks before any loop.
         */
        private DisasterList[] disaster_list;

        /**
         * Hands back the stored array itself, so writing into an element of the returned array
         * changes this Result too.
         */
        public DisasterList[] getDisaster_list() {
            return disaster_list;
        }

        /**
         * Keeps the caller's array reference, so later changes the caller makes to that array show
         * up here.
         */
        public void setDisaster_list(DisasterList[] disaster_list) {
            this.disaster_list = disaster_list;
        }

        public class DisasterList {
            private String alert_id;
            private String alert_ref;
            /**
             * alert_date and alert_datetime_label are both raw strings; no parsing or formatting
             * happens here, so any date handling falls to callers.
             */
            private String alert_date;
            private String alert_datetime_label;
            private String cover_image;
            private String alert_detail;
            private String alert_title;
            private String created_by_id;
            private String created_date;
            /**
             * An alert can hold several file groups and several types, and either array may be
             * null or empty, so callers must check before indexing.
             */
            private DisasterFile[] disaster_alert_file;
            private DisasterType[] disaster_type;

            public String getAlert_id() {
                return alert_id;
            }

            public void setAlert_id(String alert_id) {
                this.alert_id = alert_id;
            }

            public String getAlert_ref() {
                return alert_ref;
            }

            public void setAlert_ref(String alert_ref) {
                this.alert_ref = alert_ref;
            }

            public String getAlert_date() {
                return alert_date;
            }

            public void setAlert_date(String alert_date) {
                this.alert_date = alert_date;
            }

            public String getAlert_datetime_label() {
                return alert_datetime_label;
            }

            public void setAlert_datetime_label(String alert_datetime_label) {
                this.alert_datetime_label = alert_datetime_label;
            }

            public String getCover_image() {
                return cover_image;
            }

            public void setCover_image(String cover_image) {
                this.cover_image = cover_image;
            }

            public String getAlert_detail() {
                return alert_detail;
            }

            public void setAlert_detail(String alert_detail) {
                this.alert_detail = alert_detail;
            }

            public String getAlert_title() {
                return alert_title;
            }

            public void setAlert_title(String alert_title) {
                this.alert_title = alert_title;
            }

            public String getCreated_by_id() {
                return created_by_id;
            }

            public void setCreated_by_id(String created_by_id) {
                this.created_by_id = created_by_id;
            }

            public String getCreated_date() {
                return created_date;
            }

            public void setCreated_date(String created_date) {
                this.created_date = created_date;
            }

            /**
             * Like the other array getters, this returns the live array and not a copy.
             */
            public DisasterFile[] getDisaster_alert_file() {
                return disaster_alert_file;
            }

            public void setDisaster_alert_file(DisasterFile[] disaster_alert_file) {
                this.disaster_alert_file = disaster_alert_file;
            }

            public DisasterType[] getDisaster_type() {
                return disaster_type;
            }

            public void setDisaster_type(DisasterType[] disaster_type) {
                this.disaster_type = disaster_type;
            }

            /**
             * type_file is a free string stored beside both arrays; nothing in this class ties its
             * value to whether file_images or file_pdf is filled.
             */
            public class DisasterFile {

                private ImageFile[] file_images;
                private PdfFile[] file_pdf;
                private String type_file;

                public ImageFile[] getFile_images() {
                    return file_images;
                }

                public void setFile_images(ImageFile[] file_images) {
                    this.file_images = file_images;
                }

                public PdfFile[] getFile_pdf() {
                    return file_pdf;
                }

                public void setFile_pdf(PdfFile[] file_pdf) {
                    this.file_pdf = file_pdf;
                }

                public String getType_file() {
                    return type_file;
                }

                public void setType_file(String type_file) {
                    this.type_file = type_file;
                }

                /**
                 * ImageFile and PdfFile declare the same two fields but are separate types, so an
                 * element of one array cannot be stored in the other.
                 */
                public class ImageFile {

                    private String id;
                    private String alert_file_name_new;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getAlert_file_name_new() {
                        return alert_file_name_new;
                    }

                    public void setAlert_file_name_new(String alert_file_name_new) {
                        this.alert_file_name_new = alert_file_name_new;
                    }
                }

                public class PdfFile {

                    private String id;
                    private String alert_file_name_new;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getAlert_file_name_new() {
                        return alert_file_name_new;
                    }

                    public void setAlert_file_name_new(String alert_file_name_new) {
                        this.alert_file_name_new = alert_file_name_new;
                    }
                }
            }

            /**
             * Pairs an id with a name, both kept as strings with no lookup or validation, so an
             * alert's types come only from what was set on it.
             */
            public class DisasterType {

                private String type_id;
                private String type_name;

                public String getType_id() {
                    return type_id;
                }

                public void setType_id(String type_id) {
                    this.type_id = type_id;
                }

                public String getType_name() {
                    return type_name;
                }

                public void setType_name(String type_name) {
                    this.type_name = type_name;
                }
            }
        }
    }
}
