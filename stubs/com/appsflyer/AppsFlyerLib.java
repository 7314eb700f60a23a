package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Replacement for the AppsFlyer SDK, whose service can't be reached here: events are written to
 * the log under the tag "AppsFlyer"; the install's conversion data (organic, first launch or not)
 * is worked out on the device and handed to the listener; the AppsFlyer id is made once and kept.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib sInstance;
    private String mKey;
    private AppsFlyerConversionListener mListener;

    public static AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        mKey = key;
        mListener = listener;
        return this;
    }

    public void startTracking(Application application) {
        SharedPreferences prefs = prefs(application);
        boolean firstLaunch = !prefs.contains("install_time");
        long installTime = prefs.getLong("install_time", System.currentTimeMillis());
        prefs.edit().putLong("install_time", installTime).apply();
        Log.i(TAG, "launch of " + application.getPackageName() + " tracked with key " + mKey);

        Map<String, Object> conversionData = new HashMap<>();
        // In this stub the conversion data is built on the device and is always Organic, whereas
        // the real SDK receives it from AppsFlyer's servers.
        conversionData.put("af_status", "Organic");
        conversionData.put("is_first_launch", firstLaunch);
        conversionData.put("install_time", installTime);
        AppsFlyerConversionListener listener = mListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(conversionData));
        }
    }

    public void setDebugLog(boolean debug) {
        Log.i(TAG, "debug log " + debug);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Events are only logged here; the real SDK sends them to AppsFlyer.
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + (new Random().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
    }
}
