/*
 * Contract between the login screen and its presenter: Presenter runs the network requests, and
 * ViewModel receives a success or an error message, where null stands for the default text.
 */
package com.syrinex.dpm.reporter.Login;

import com.syrinex.dpm.reporter.Login.Model.ResultLogin;

public class LoginInterface {
    public interface Presenter {
        void login(String email, String password, int rememberMe);
        void saveFirebaseToken(String firebaseToken, String userId, String platform);
        void facebookLogin(String email, String accessToken, String fbUID, String fb_name, String fb_profile_pic);
    }

    public interface ViewModel {
        void onLoginSuccess(ResultLogin.Result resultLogin);
        void onSaveFirebaseTokenSuccess();
        void onLoginOrRegisterError(String msg);
    }

}
