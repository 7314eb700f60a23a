package com.mopub.mobileads;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MoPub's rewarded video bookkeeping: the ad adapter that filled each unit, kept in
 * sInstance.mRewardedAdData.mAdUnitToCustomEventMap.
 */
public class MoPubRewardedVideoManager {

    private static MoPubRewardedVideoManager sInstance;
    private final RewardedAdData mRewardedAdData = new RewardedAdData();

    static Map<String, CustomEventRewardedAd> filledAdUnits() {
        if (sInstance == null) {
            sInstance = new MoPubRewardedVideoManager();
        }
        return sInstance.mRewardedAdData.mAdUnitToCustomEventMap;
    }

    static class RewardedAdData {
        private final Map<String, CustomEventRewardedAd> mAdUnitToCustomEventMap = new HashMap<>();
    }
}
