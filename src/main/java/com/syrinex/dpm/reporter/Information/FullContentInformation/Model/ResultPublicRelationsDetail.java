package com.syrinex.dpm.reporter.Information.FullContentInformation.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

import java.util.ArrayList;

/**
 * Response model for one public relations post. The activity keeps one instance for the image
 * adapter and copies each answer into it with setResult.
 */
public class ResultPublicRelationsDetail extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * ref_name is the source credited under the post; images_files may be null or empty.
     */
    public class Result {

        private String title, detail, create_by, datetime_label, ref_name, share_url;
        private ArrayList<ImagesFiles> images_files;

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }

        public String getCreate_by() {
            return create_by;
        }

        public String getDatetime_label() {
            return datetime_label;
        }

        public String getRef_name() {
            return ref_name;
        }

        public String getShare_url() {
            return share_url;
        }

        public ArrayList<ImagesFiles> getImages_files() {
            return images_files;
        }

        public class ImagesFiles {

            private String image_url;

            public String getImage_url() {
                return image_url;
            }
        }
    }
}
