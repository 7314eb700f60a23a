package com.mopub.mobileads;

/** Stand-in for MoPub's rewarded ad adapter: the ad network id is the unit it filled. */
public class CustomEventRewardedAd {

    private final String mAdNetworkId;

    CustomEventRewardedAd(String adNetworkId) {
        mAdNetworkId = adNetworkId;
    }

    protected String getAdNetworkId() {
        return mAdNetworkId;
    }
}
