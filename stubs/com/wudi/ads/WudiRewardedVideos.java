package com.wudi.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Wudi rewarded videos (an ad service, not rebuilt here): a video loads on the
 * main looper, any non-empty placement may show it, and showing it reports started, completed and
 * closed to every listener added, then loads the next.
 */
public class WudiRewardedVideos {

    private static final List<WudiRewardedVideoListener> sListeners = new ArrayList<>();
    private static boolean sLoaded = false;

    public static void addRewardedVideoListener(WudiRewardedVideoListener listener) {
        sListeners.add(listener);
    }

    public static boolean hasRewardedVideo() {
        return sLoaded;
    }

    public static boolean hasRewardedVideo(String placement) {
        return sLoaded && !TextUtils.isEmpty(placement);
    }

    public static void showRewardedVideo() {
        if (!sLoaded) {
            return;
        }
        sLoaded = false;
        for (WudiRewardedVideoListener listener : new ArrayList<>(sListeners)) {
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        }
        load();
    }

    static void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            sLoaded = true;
            for (WudiRewardedVideoListener listener : new ArrayList<>(sListeners)) {
                listener.onRewardedVideoLoadSuccess();
            }
        });
    }
}
