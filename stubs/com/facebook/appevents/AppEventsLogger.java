package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Replacement for Facebook app events, whose service can't be reached here: each event and purchase
 * is written to the log under the tag "FacebookAppEvents".
 */
public class AppEventsLogger {

    private static final String TAG = "FacebookAppEvents";
    private final String mPackageName;

    private AppEventsLogger(String packageName) {
        mPackageName = packageName;
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "app activated: " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context.getPackageName());
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, mPackageName + " event " + eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        // Ignores parameters, unlike Facebook, which sends them with the purchase.
        Log.i(TAG, mPackageName + " purchase " + purchaseAmount + " " + currency.getCurrencyCode());
    }

    public void flush() {
        Log.i(TAG, mPackageName + " flush");
    }
}
