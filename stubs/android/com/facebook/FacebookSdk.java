/*
 * Stand-in for the Facebook SDK's FacebookSdk settings (no Facebook servers here): keeps the
 * automatic app-event logging switch; nothing is sent anywhere.
 */
package com.facebook;

public class FacebookSdk {

    private static boolean sAutoLogAppEventsEnabled;

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        sAutoLogAppEventsEnabled = enabled;
    }
}
