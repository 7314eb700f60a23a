package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPubReward;
import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionsEmitter;

import java.util.Collections;

/**
 * Stand-in for MoPub's rewarded videos (an ad service, not rebuilt here): a load of a non-empty
 * unit fills it on the main looper; a filled unit is ready until shown; showing it reports started,
 * an impression, completed and closed; showing an unfilled unit reports a playback error.
 */
public class MoPubRewardedVideos {

    private static MoPubRewardedVideoListener sListener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            MoPubRewardedVideoManager.filledAdUnits().put(adUnitId, new CustomEventRewardedAd(adUnitId));
            if (sListener != null) {
                sListener.onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return MoPubRewardedVideoManager.filledAdUnits().containsKey(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (sListener == null) {
            return;
        }
        if (MoPubRewardedVideoManager.filledAdUnits().remove(adUnitId) == null) {
            sListener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
            return;
        }
        // Every callback fires inside this call, unlike the real SDK, which reports completed and
        // closed only as the user watches and closes.
        sListener.onRewardedVideoStarted(adUnitId);
        ImpressionsEmitter.send(adUnitId, new ImpressionData(adUnitId, "Rewarded Video"));
        sListener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
        sListener.onRewardedVideoClosed(adUnitId);
    }
}
