package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Replacement for Firebase Analytics, which no registry here serves: each event is written to the
 * log under the tag "FirebaseAnalytics".
 */
public final class FirebaseAnalytics {

    private final String mPackageName;

    private FirebaseAnalytics(String packageName) {
        mPackageName = packageName;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        // New instance per call; Firebase returns one shared instance.
        return new FirebaseAnalytics(context.getPackageName());
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", mPackageName + " event " + name + " " + params);
    }
}
