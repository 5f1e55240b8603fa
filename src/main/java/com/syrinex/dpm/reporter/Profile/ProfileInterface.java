/*
 * Defines the contract for the profile screen: the view calls the Presenter methods, and the
 * presenter reports back through the ViewModel callbacks, which split into load results, update
 * results and token expiry.
 */
package com.syrinex.dpm.reporter.Profile;

import com.syrinex.dpm.reporter.Profile.Model.ResultProfile;

import okhttp3.MultipartBody;

public class ProfileInterface {

    /**
     * Interface between View and Presenter
     */
    public interface ViewModel{

        void onLoadProfileSuccess(ResultProfile.Result result);

        void onLoadError(String message);

        void onTokenExpire(String message);

        void onUpdateProfileSuccess(String message);

        void onUpdateError(String message);

    }

    public interface Presenter{

        void getProfile(String token, String user_id);

        /**
         * The image may be null when no new image was picked, and ProfileActivity passes null in
         * that case.
         */
        void updateProfile(String token, String user_id, String name, String email, String phone_number, MultipartBody.Part image);

    }
}
