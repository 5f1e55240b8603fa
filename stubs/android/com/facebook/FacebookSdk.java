package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookSdk settings (no Facebook servers here): keeps the
 * automatic app-event logging switch; nothing is sent anywhere.
 */
public class FacebookSdk {

    private static boolean sAutoLogAppEventsEnabled;

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        sAutoLogAppEventsEnabled = enabled;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return sAutoLogAppEventsEnabled;
    }
}
