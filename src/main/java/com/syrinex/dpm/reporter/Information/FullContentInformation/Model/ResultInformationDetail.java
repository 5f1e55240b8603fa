/*
 * Holds the answer for one academic information item: a result with title, author, date label, PDF
 * link, share URL and an optional cover image. Result and CoverImage have getters only, so their
 * values are set when the response object is filled.
 */
package com.syrinex.dpm.reporter.Information.FullContentInformation.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for one academic information item.
 */
public class ResultInformationDetail extends BaseModel {

    /**
     * Null until a result is set; readers get null from getResult in that case.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * pdf_link is the document opened by the PDF viewer; cover_image may be null.
     */
    public class Result {

        private String title, create_by, datetime_label, pdf_link, share_url;
        /**
         * Nested object holding just the image URL; reading the URL needs a null check on
         * cover_image first.
         */
        private CoverImage cover_image;

        public String getTitle() {
            return title;
        }

        public String getCreate_by() {
            return create_by;
        }

        public String getDatetime_label() {
            return datetime_label;
        }

        public String getPdf_link() {
            return pdf_link;
        }

        public String getShare_url() {
            return share_url;
        }

        public CoverImage getCover_image() {
            return cover_image;
        }

        public class CoverImage {

            private String image_url;

            public String getImage_url() {
                return image_url;
            }
        }
    }
}
