/*
 * Stand-in for the Facebook SDK's AppEventsLogger: no Facebook servers here, so activating the
 * app only records which application was activated; no event is sent.
 */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    private static Application sActivatedApplication;

    public static void activateApp(Application application) {
        sActivatedApplication = application;
    }
}
