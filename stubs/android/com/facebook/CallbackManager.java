/*
 * Stand-in for the Facebook SDK's CallbackManager: the handle that LoginButton.registerCallback
 * ties the app's login callback to. No Facebook login activity can run here, so no activity result
 * ever carries a login and onActivityResult claims none; a login reaches the callback only through
 * LoginManager.deliverLoginResult.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * @return true when the result belonged to a Facebook login; never here
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
