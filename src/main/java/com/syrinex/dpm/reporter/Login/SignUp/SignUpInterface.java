package com.syrinex.dpm.reporter.Login.SignUp;

import com.syrinex.dpm.reporter.Login.Model.ResultSignUp;

/**
 * Contract between SignUpActivity and SignUpPresenter: the presenter sends the registration and
 * reports its outcome through ViewModel.
 */
public class SignUpInterface {

    public interface ViewModel {
        /**
         * Receives the whole body, so the view can read the registered email from its result.
         */
        void onSignUpSuccess(ResultSignUp result);
        void onSignUpError(String msg);
    }

    public interface Presenter {
        void signUp(String name, String email, String password, String passwordConfirm, String telephone);
    }
}
