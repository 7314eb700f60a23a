package com.wd.abroad;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.wd.base.BaseActivity;

/**
 * getInstance returns null until onCreate has run, and that needs INIT_FIRE_BASE to be set.
 */
public class FireBaseUtils {

    private static FireBaseUtils singleInstance;
    private FirebaseAnalytics mFirebaseAnalytics = null;

    public static FireBaseUtils getInstance() {
        return singleInstance;
    }

    public void onCreate(BaseActivity activity) {
        // Before onCreate the analytics field is null and this throws a NullPointerException.
        singleInstance = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
    }

    //上传数据到服务器
    public void postLogEvent(String eventValue) {
        mFirebaseAnalytics.logEvent(eventValue, null);
    }

    /** A purchase of content_id items worth revenue, in USD like the other two. */
    public void purchaseTrackEvent(int content_id, float revenue) {
        Bundle params = new Bundle();
        params.putString("currency", "USD");
        params.putLong("quantity", content_id);
        // The float widens to double, so 1.99f is stored as 1.9900000095367432, not 1.99.
        params.putDouble("value", revenue);
        mFirebaseAnalytics.logEvent("purchase", params);
    }
}
