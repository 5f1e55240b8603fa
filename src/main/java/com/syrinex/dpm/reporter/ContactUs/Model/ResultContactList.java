package com.syrinex.dpm.reporter.ContactUs.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for the contact list: each contact has a name and its phone numbers.
 */
public class ResultContactList extends BaseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        private ContactList[] contact_list;

        public ContactList[] getContact_list() {
            return contact_list;
        }

        /**
         * contact_tel holds the numbers as dialable text, in the order they are listed.
         */
        public class ContactList {

            private String contact_name;
            private String[] contact_tel;

            public String getContact_name() {
                return contact_name;
            }

            public String[] getContact_tel() {
                return contact_tel;
            }
        }
    }
}
