/*
 * Stand-in for the Facebook SDK's FacebookSdk settings (no Facebook servers here): no app event
 * is logged or sent, so the automatic logging switch changes nothing.
 */
package com.facebook;

public class FacebookSdk {

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }
}
