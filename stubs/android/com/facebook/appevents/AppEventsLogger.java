/*
 * Stand-in for the Facebook SDK's AppEventsLogger: no Facebook servers here, so activating the
 * app does nothing and no event is sent.
 */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
