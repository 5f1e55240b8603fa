package com.syrinex.dpm.reporter.ContactUs;

import com.syrinex.dpm.reporter.ContactUs.Model.ResultContactList;

/**
 * Contract between the contact us screen and its presenter.
 */
public class ContactUsInterface {

    public interface ViewModel {
        void onLoadContactListSuccess(ResultContactList.Result.ContactList[] contactList);

        /**
         * message may be null, and the view then shows its default text.
         */
        void onError(String message);
    }

    public interface Presenter {
        void getContactList(String id);
    }
}
