/*
 * Stores and reads user session data, permission flags and settings as typed values in one private
 * SharedPreferences file, keyed by the constants declared here. Writers and readers pair by type:
 * a value saved with commitIntSharedPreference must be read with getIntSharedPreference, because
 * SharedPreferences throws ClassCastException when a key holds a different type. Readers never
 * fail on a missing key; they return a fixed default instead.
 */
package com.syrinex.dpm.reporter.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilSharedPreference {

    /**
     * Each key string equals its constant's name; changing a value leaves data saved under the old
     * key unreachable.
     */
    public static final String USERNAME = "USERNAME";
    public static final String USER_ID = "USER_ID";
    public static final String TOKEN = "TOKEN";
    public static final String ROLE_ID = "ROLE_ID";
    public static final String REMEMBER_ME = "REMEMBER_ME";
    public static final String FIREBASE_TOKEN = "FIREBASE_TOKEN";
    public static final String NAME = "NAME";
    public static final String PHONE = "PHONE";
    public static final String PROFILE_IMG = "PROFILE_IMG";
    public static final String HOMEPAGE = "HOMEPAGE";

    public static final String CAN_READ_CHAT = "CAN_READ_CHAT";
    public static final String CAN_WRITE_CHAT = "CAN_WRITE_CHAT";
    public static final String CAN_ACCESS_CHAT = "CAN_ACCESS_CHAT";

    public static final String CAN_READ_BROADCAST = "CAN_READ_BROADCAST";
    public static final String CAN_WRITE_BROADCAST = "CAN_WRITE_BROADCAST";
    public static final String CAN_ACCESS_BROADCAST = "CAN_ACCESS_BROADCAST";

    public static final String CAN_POST_NEWS = "CAN_POST_NEWS";
    public static final String CAN_APPROVE_NEWS = "CAN_APPROVE_NEWS";
    /**
     * Every method opens this same file, so all keys share one namespace; MODE_PRIVATE limits it
     * to this app.
     */
    private static final String PROJECT_NAME = "DPM_PROJECT";
    public static final String GUEST = "GUEST";

    public static final String LASTACESSNOTI = "LASTACESSNOTI";

    public static void commitStringSharedPreference(Context context, String preferenceName, String data) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PROJECT_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceName, data);
        // commit writes synchronously on the calling thread, so the value is on disk when the
        // method returns.
        editor.commit();
    }

    public static void commitIntSharedPreference(Context context, String preferenceName, int data) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PROJECT_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(preferenceName, data);
        editor.commit();
    }

    public static void commitBooleanSharedPreference(Context context, String preferenceName, boolean data) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PROJECT_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(preferenceName, data);
        editor.commit();
    }

    public static void clearSharedpreferenceByID(Context context, String preferenceName) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(PROJECT_NAME, Context.MODE_PRIVATE);
        // apply, unlike the commit writers, saves in the background, but the in-memory copy
        // changes at once, so a following read already sees the key as absent.
        sharedPreferences.edit().remove(preferenceName).apply();
    }

    public static String getStringSharedPreference(Context context, String key) {
        SharedPreferences sharedPrefrenceObject = context.getSharedPreferences(PROJECT_NAME, Context.MODE_PRIVATE);
        // An absent key returns the empty string, the same result as a stored empty value.
        return sharedPrefrenceObject.getString(key, "");
    }

    public static int getIntSharedPreference(Context context, String key) {
        SharedPreferences sharedPrefrenceObject = context.getSharedPreferences(PROJECT_NAME, Context.MODE_PRIVATE);
        // An absent key returns 0, indistinguishable from a stored 0.
        return sharedPrefrenceObject.getInt(key, 0);
    }

    public static boolean getBooleanSharedPreference(Context context, String key) {
        SharedPreferences sharedPrefrenceObject = context.getSharedPreferences(PROJECT_NAME, Context.MODE_PRIVATE);
        // A flag never saved reads as false, the same as one stored false.
        return sharedPrefrenceObject.getBoolean(key, false);
    }
}
