package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Replacement for Bugly crash reports, whose service can't be reached here: an uncaught exception
 * is written to the log under the tag "CrashReport" for the app id, then passed on to the handler
 * that was there before.
 */
public class CrashReport {

    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Log.i(TAG, "crash reports on for " + appId + (isDebug ? ", debug" : ""));
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e(TAG, "crash report for " + appId + " in thread " + thread.getName(), e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
