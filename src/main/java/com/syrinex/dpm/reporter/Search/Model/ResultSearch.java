package com.syrinex.dpm.reporter.Search.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

import java.util.ArrayList;

/**
 * Response model for a search over the news, images and documents.
 */
public class ResultSearch extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * search_text is the searched words as the server echoes them; count is the size of data.
     */
    public class Result {

        private String search_text;
        private int count;
        private ArrayList<SearchData> data;

        public String getSearch_text() {
            return search_text;
        }

        public int getCount() {
            return count;
        }

        public ArrayList<SearchData> getData() {
            return data;
        }

        /**
         * One hit. search_type tells what it is: "news" (id is the news id), "image" (image_files
         * holds the pictures) or "pdf" (file_link is the document).
         */
        public class SearchData {

            private String search_type, id, title, file_link;
            private ArrayList<ImageFile> image_files;

            public String getSearch_type() {
                return search_type;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getFile_link() {
                return file_link;
            }

            public ArrayList<ImageFile> getImage_files() {
                return image_files;
            }

            public class ImageFile {

                private String file_link;

                public String getFile_link() {
                    return file_link;
                }
            }
        }
    }
}
