/*
 * Callback pair the reset screen implements, and the single request its presenter exposes.
 */
package com.syrinex.dpm.reporter.Login.ForgotPassword;

public class ForgotPasswordInterface {

    public interface ViewModel {
        void onForgotPasswordSuccess(String msg);
        void onError(String msg);
    }

    public interface Presenter {
        void forgotPassword (String email);
    }
}
