/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here serves: it writes
 * each event it is given to the log instead of sending it.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Nothing checks the name here. Firebase drops events whose names break its naming rules.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }

    public static class Param {
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";
        public static final String LEVEL_NAME = "level_name";
        public static final String LOCATION = "location";
        public static final String ITEM_CATEGORY = "item_category";
    }

    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }
}
