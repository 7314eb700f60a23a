package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionsEmitter;

/**
 * Stand-in for a MoPub interstitial (an ad service, not rebuilt here): a load fills it on the main
 * looper; showing it reports shown, an impression and dismissed; destroy ends it.
 */
public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String mAdUnitId;
    private InterstitialAdListener mListener;
    private boolean mReady = false;
    private boolean mDestroyed = false;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * Loading always succeeds in this stub, so onInterstitialFailed is never called.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mDestroyed) {
                mReady = true;
                mListener.onInterstitialLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Shown, the impression and dismissed all fire at once here, while the real ad reports
     * dismissal only when the user closes it.
     */
    public boolean show() {
        if (!mReady) {
            return false;
        }
        mReady = false;
        mListener.onInterstitialShown(this);
        ImpressionsEmitter.send(mAdUnitId, new ImpressionData(mAdUnitId, "Fullscreen"));
        mListener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mReady = false;
    }
}
