/*
 * Stand-in for the Crashlytics crash-reporting service (com.crashlytics.android), which no
 * registry serves: the members the app calls, written from its callers. There is no report service
 * behind it; the user details are written to the log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user identifier: " + identifier);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "user email: " + email);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "user name: " + name);
    }
}
