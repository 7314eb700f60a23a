package com.mopub.network;

/** Stand-in for MoPub's impression callback. */
public interface ImpressionListener {

    void onImpression(String adUnitId, ImpressionData impressionData);
}
