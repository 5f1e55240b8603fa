/*
 * Holds a parsed profile response: the BaseModel envelope wraps a Result carrying the user's name,
 * email, phone number and picture URL as strings, read through getters only.
 */
package com.syrinex.dpm.reporter.Profile.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for the user's profile.
 */
public class ResultProfile extends BaseModel {

    /**
     * Null until setResult is called or the field is filled in.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * profile_image is the picture's URL.
     */
    public class Result {

        private String name, email, phone_number, profile_image;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getProfile_image() {
            return profile_image;
        }
    }
}
