package com.facebook;

import android.util.Log;

/** Replacement for the Facebook SDK's settings, whose service can't be reached here: each is logged. */
public final class FacebookSdk {

    private static final String TAG = "FacebookSdk";

    public static void setAutoInitEnabled(boolean flag) {
        // Only logs; Facebook's switches auto-initialisation.
        Log.i(TAG, "auto init " + flag);
    }

    public static void setIsDebugEnabled(boolean enabled) {
        Log.i(TAG, "debug " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i(TAG, "logging " + behavior);
    }
}
