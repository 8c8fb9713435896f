/*
 * Stand-in for Firebase (com.google.firebase:firebase-common), which no registry here serves: a plain
 * replacement that lets TrackingApplication start. It holds no configuration and talks to no server.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        // The context is ignored and no options are read. Firebase's own call returns null when it
        // finds no default options.
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
