package com.syrinex.dpm.reporter.Login.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for a new account; the email is handed back to the login form.
 */
public class ResultSignUp extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        private String email;

        public String getEmail() {
            return email;
        }
    }
}
