package com.wudi.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Wudi ad SDK (an ad service, not rebuilt here): init loads a rewarded video.
 */
public class WudiAd {

    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context, String appId, String secret) {
        Log.i("WudiAd", "init " + appId + (sDebug ? ", debug on" : ""));
        WudiRewardedVideos.load();
    }
}
