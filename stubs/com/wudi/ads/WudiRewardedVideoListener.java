package com.wudi.ads;

/** Stand-in for the Wudi rewarded video callbacks. */
public interface WudiRewardedVideoListener {

    void onRewardedVideoLoadSuccess();

    void onRewardedVideoStarted();

    void onRewardedVideoClosed();

    void onRewardedVideoClicked();

    void onRewardedVideoCompleted();
}
