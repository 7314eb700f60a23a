/*
 * Wraps the MoPub SDK for one activity, covering rewarded video, interstitials, impression data
 * and GDPR consent. onCreate reads the ad unit ids, starts SDK initialization and registers the
 * listeners. Ads are loaded only after onInitializationFinished sets mIsInitializationFinished,
 * and setAdsUnitId can swap the ids later. Listener events go to the platform through
 * WDUtils.callbackPlatform with numeric codes. Failed loads and playback errors retry after 5
 * seconds on the shared static handler. The latest impression JSON is kept and sent with the close
 * callbacks. onCreate must run first, because getInstance returns the instance that most recently
 * ran it.
 */
package com.wd.abroad;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.CustomEventRewardedAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionListener;
import com.mopub.network.ImpressionsEmitter;
import com.wd.base.BaseActivity;
import com.wd.base.WDUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Acts as both the SDK initialization listener and the interstitial listener, so both kinds of
 * callback land on this object.
 */
public class WDMopubUtils implements SdkInitializationListener, MoPubInterstitial.InterstitialAdListener {

    private static final String TAG = "WDMopubUtils";
    /**
     * Null until onCreate runs; every SDK call that takes a context uses it.
     */
    private BaseActivity mActivity = null;

    //激励视频
    private MoPubRewardedVideoListener mRewardedVideoListener = null;
    /**
     * Empty means no rewarded unit is configured, and the methods that check this id skip setting
     * the listener and loading.
     */
    private String MOPUB_REWARDED_VIDEO_ID = "";

    //插屏
    private MoPubInterstitial mInterstitial = null;
    private String MOPUB_INTERSTITIAL_ID = "";

    //plugin.impressiondata
    protected static Handler handler;
    private ImpressionListener mImpressionListener = null;
    /**
     * Holds the pretty-printed JSON of the latest impression. The close callbacks send it, and it
     * is reset to "" when a rewarded video starts or an interstitial is shown.
     */
    private String mImpressionData = "";
    /**
     * Set by the impression listener and cleared when a rewarded video starts or an interstitial
     * is shown, so the data sent on close belongs to the latest show.
     */
    private boolean mIsImpressioned = false;

    /**
     * Gates loadRewardedAndInterstitial, so setAdsUnitId calls made before SDK initialization
     * finishes do not load anything yet.
     */
    private boolean mIsInitializationFinished = false;

    //ConsentDialog
    private ConsentDialogListener mConsentDialogListener = null;
    private ConsentStatusChangeListener mConsentStatusChangeListener = null;

    private static WDMopubUtils singleInstance;

    public static WDMopubUtils getInstance() {
        return singleInstance;
    }

    /**
     * MoPub.onCreate runs before initializeSdk, and the listeners are attached right after. No
     * load happens here, because the loads are left to onInitializationFinished.
     */
    public void onCreate(BaseActivity activity) {
        singleInstance = this;
        mActivity = activity;

        // A metadata value that WDUtils.isKeyEmpty rejects becomes "", which the later isEmpty
        // checks treat as "not configured".
        MOPUB_REWARDED_VIDEO_ID = getMopubKey(WDUtils.getMetaData("MOPUB_VIDEO_ID"));
        MOPUB_INTERSTITIAL_ID = getMopubKey(WDUtils.getMetaData("MOPUB_INTERSTITIAL_ID"));
        Log.e(TAG, "-------激励视频单元id-------" + MOPUB_REWARDED_VIDEO_ID);
        Log.e(TAG, "-------插屏单元id-------" + MOPUB_INTERSTITIAL_ID);

        if (handler == null) {
            handler = new Handler();
        }

        MoPub.onCreate(mActivity);
        initSDK();

        InitRewardedVideoListener();
        InitMImpressionListener();//plugin.impressiondata
        InitMoPubInterstitial();
    }

    /**
     * Normalizes a metadata value so that callers only need to test for an empty string.
     */
    private String getMopubKey(String key) {
        return WDUtils.isKeyEmpty(key) ? "" : key;
    }

    //plugin.impressiondata初始化
    private void InitMImpressionListener() {
        mImpressionListener = new ImpressionListener() {
            @Override
            public void onImpression(@NonNull String adUnitId, @Nullable ImpressionData impressionData) {
                Log.i(TAG, "impression for adUnitId= " + adUnitId);
                if (impressionData == null) {
                    Log.w(TAG, "impression data not available for adUnitId= " + adUnitId);
                    return;
                }

                // The flag is set before formatting. A JSONException therefore leaves
                // mIsImpressioned true while mImpressionData keeps its previous value.
                try {
                    mIsImpressioned = true;
                    // toString(2) gives JSON indented by two spaces, and this string is what the
                    // close callbacks send.
                    mImpressionData = impressionData.getJsonRepresentation().toString(2);
                    Log.i(TAG, "impression data " + "adUnitId= " + adUnitId + "data=\n" + impressionData.getJsonRepresentation().toString(2));
                } catch (JSONException e) {
                    Log.e(TAG, "Can't format impression data. e=" + e.toString());
                }
            }
        };
        // The listener is registered globally with ImpressionsEmitter, and onDestroy removes it
        // again.
        ImpressionsEmitter.addListener(mImpressionListener);
    }

    private void initSDK() {
        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder("");
        // The log level comes from the activity: DEBUG when debug logging is on, otherwise INFO.
        if (mActivity.isDebugLog()) {
            configBuilder.withLogLevel(MoPubLog.LogLevel.DEBUG);
        } else {
            configBuilder.withLogLevel(MoPubLog.LogLevel.INFO);
        }
        // Passing this means the SDK calls onInitializationFinished back here, and that call
        // triggers the first loads.
        MoPub.initializeSdk(mActivity, configBuilder.build(), this);
    }

    /**
     * Unlike onCreate, this stores the ids without the isKeyEmpty check. It rebuilds the listener
     * and the interstitial for non-empty ids, then loads at once only if initialization has
     * already finished. An empty id leaves the existing listener or interstitial in place.
     */
    public void setAdsUnitId(String rewardVideo, String interstitial) {
        MOPUB_REWARDED_VIDEO_ID = rewardVideo;
        MOPUB_INTERSTITIAL_ID = interstitial;
        Log.e(TAG, "-------设置激励视频单元id-------" + MOPUB_REWARDED_VIDEO_ID);
        Log.e(TAG, "-------设置插屏单元id-------" + MOPUB_INTERSTITIAL_ID);

        InitRewardedVideoListener();
        InitMoPubInterstitial();
        loadRewardedAndInterstitial();
    }

    /**
     * A fresh MoPubInterstitial replaces the old one, which is destroyed; with an empty id the
     * previous instance, if any, is kept.
     */
    protected void InitMoPubInterstitial() {
        // A null or empty id keeps any current interstitial. Otherwise the old one is destroyed
        // before being replaced, so its listener stops firing.
        if (MOPUB_INTERSTITIAL_ID != null && !MOPUB_INTERSTITIAL_ID.isEmpty()) {
            if (mInterstitial != null) {
                mInterstitial.destroy();
            }
            mInterstitial = new MoPubInterstitial(mActivity, MOPUB_INTERSTITIAL_ID);
            mInterstitial.setInterstitialAdListener(this);
        }
    }

    /**
     * Builds a fresh listener and installs it globally on MoPubRewardedVideos, replacing any
     * earlier one. Nothing is installed when the rewarded id is empty.
     */
    protected void InitRewardedVideoListener() {
        if (MOPUB_REWARDED_VIDEO_ID != null && !MOPUB_REWARDED_VIDEO_ID.isEmpty()) {
            Log.e("test", "-------InitRewardedVideoListener-----------");
            mRewardedVideoListener = new MoPubRewardedVideoListener() {
                @Override
                public void onRewardedVideoLoadSuccess(String adUnitId) {
                    Log.i(TAG, "-------onRewardedVideoLoadSuccess-----------");
                }

                @Override
                public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                    Log.i(TAG, "-------onRewardedVideoLoadFailure-----------" + adUnitId + errorCode);
                    // The retry reads MOPUB_REWARDED_VIDEO_ID when it runs, not the failed
                    // adUnitId. If setAdsUnitId changes the id within the 5 seconds, the new unit
                    // is the one loaded.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MoPubRewardedVideos.loadRewardedVideo(MOPUB_REWARDED_VIDEO_ID);
                        }
                    }, 5000);
                    // Code 116 reports the load failure along with the failed unit id.
                    WDUtils.callbackPlatform(1, adUnitId, 116);
                }

                @Override
                public void onRewardedVideoStarted(String adUnitId) {
                    // Resets the impression state at show time, so the close callback carries only
                    // data from this playback.
                    mIsImpressioned = false;
                    mImpressionData = "";
                    Log.i(TAG, "-------onRewardedVideoStarted-----------");
                    WDUtils.callbackPlatform(1, adUnitId, 100);
                }

                @Override
                public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                    // A playback error schedules the same 5-second reload as a load failure, then
                    // reports code 117.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MoPubRewardedVideos.loadRewardedVideo(MOPUB_REWARDED_VIDEO_ID);
                        }
                    }, 5000);
                    WDUtils.callbackPlatform(1, adUnitId, 117);
                }

                @Override
                public void onRewardedVideoClicked(@NonNull String adUnitId) {
                    Log.i(TAG, "-------onRewardedVideoClicked-----------");
                }

                @Override
                public void onRewardedVideoClosed(String adUnitId) {
                    Log.i(TAG, "-------onRewardedVideoClosed-----------");
                    // Reloads right away so the next video can be ready. The close report waits
                    // 500 ms and reads mImpressionData only when it runs, so an impression that
                    // arrives within that window is still included.
                    MoPubRewardedVideos.loadRewardedVideo(MOPUB_REWARDED_VIDEO_ID);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WDUtils.callbackPlatform(1, mImpressionData, 102); //视频关闭
                        }
                    }, 500);
                }

                @Override
                public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                    Log.i(TAG, "-------onRewardedVideoCompleted-----------");
                    // Only the completion itself is reported, and the MoPubReward contents are not
                    // forwarded.
                    WDUtils.callbackPlatform(1, "", 101); //视频播放成功回传
                }
            };
            MoPubRewardedVideos.setRewardedVideoListener(mRewardedVideoListener);
        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Log.i(TAG, "-------onInterstitialLoaded-----------");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Log.i(TAG, "==onInterstitialFailed==errorCode=" + errorCode);
        // Retries through loadInterstitial after 5 seconds, which does nothing if mInterstitial is
        // null at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInterstitial();
            }
        }, 5000);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        Log.i(TAG, "-------onInterstitialShown-----------");
        // Clears the stored impression before reporting code 113, so the later dismiss callback
        // sends only this show's data.
        mIsImpressioned = false;
        mImpressionData = "";
        WDUtils.callbackPlatform(1, "", 113); //插屏展示回传
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        Log.i(TAG, "-------onInterstitialClicked-----------");
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        Log.i(TAG, "-------onInterstitialDismissed-----------");
        // Reloads at once and reports the close 100 ms later with the impression data stored
        // since this interstitial was shown.
        loadInterstitial();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WDUtils.callbackPlatform(1, mImpressionData, 114); //插屏关闭
            }
        }, 100);
    }

    /**
     * Null-safe load used by the retry, dismiss and initial-load paths.
     */
    private void loadInterstitial() {
        if (mInterstitial != null) {
            mInterstitial.load();
        }
    }

    /**
     * These four methods forward activity lifecycle events to the SDK using the stored activity.
     */
    public void onResume() {
        MoPub.onResume(mActivity);
    }

    public void onPause() {
        MoPub.onPause(mActivity);
    }

    public void onStart() {
        MoPub.onStart(mActivity);
    }

    public void onStop() {
        MoPub.onStop(mActivity);
    }

    /**
     * Tears down in this order: impression listener, interstitial, pending handler work, rewarded
     * listener, consent listener, then MoPub.onDestroy last. removeCallbacksAndMessages(null)
     * clears every pending retry and delayed callback on the static handler, including ones posted
     * by another instance.
     */
    public void onDestroy() {
        if (mImpressionListener != null) {
            ImpressionsEmitter.removeListener(mImpressionListener);
            mImpressionListener = null;
        }

        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
        handler.removeCallbacksAndMessages(null);
        MoPubRewardedVideos.setRewardedVideoListener(null);
        if (mConsentStatusChangeListener != null) {
            MoPub.getPersonalInformationManager().unsubscribeConsentStatusChangeListener(mConsentStatusChangeListener);
            mConsentStatusChangeListener = null;
        }
        MoPub.onDestroy(mActivity);
    }

    /**
     * Checks availability for whichever rewarded id is current, including "" when none is
     * configured.
     */
    public boolean isRewardVideoReady() {
        return MoPubRewardedVideos.hasRewardedVideo(MOPUB_REWARDED_VIDEO_ID);
    }

    /**
     * Shows without checking readiness first; isRewardVideoReady is the separate check.
     */
    public void playRewardVideo() {
        Log.i(TAG, "-------开始播放视频-----------");
        MoPubRewardedVideos.showRewardedVideo(MOPUB_REWARDED_VIDEO_ID);
    }

    /**
     * Does nothing when there is no interstitial or it is not ready.
     */
    public void showInterstitial() {
        if (mInterstitial != null && mInterstitial.isReady()) {
            Log.i(TAG, "-------开始播放插屏-----------");
            mInterstitial.show();
        }
    }

    public boolean isInterstitialReady() {
        return mInterstitial != null && mInterstitial.isReady();
    }

    /**
     * SDK callback for the initializeSdk call in initSDK. Setting the flag first lets
     * loadRewardedAndInterstitial pass its gate.
     */
    @Override
    public void onInitializationFinished() {
        mIsInitializationFinished = true;
        loadRewardedAndInterstitial();
    }

    /**
     * The rewarded load is skipped for an empty id, while the interstitial load depends only on
     * mInterstitial existing.
     */
    private void loadRewardedAndInterstitial() {
        if (!mIsInitializationFinished) {
            return;
        }
        if (MOPUB_REWARDED_VIDEO_ID != null && !MOPUB_REWARDED_VIDEO_ID.isEmpty()) {
            MoPubRewardedVideos.loadRewardedVideo(MOPUB_REWARDED_VIDEO_ID);
        }
        loadInterstitial();
    }

    /**
     * Uses reflection to find the network behind the rewarded ad loaded for adUnitId. It reads
     * MoPubRewardedVideoManager's static sInstance, then its mRewardedAdData, then that object's
     * mAdUnitToCustomEventMap, and looks up the unit's custom event. A HyprMXRewardedVideo event
     * returns its distributorId field, and any other event returns getAdNetworkId(). A null unit,
     * a missing entry or any exception gives null.
     */
    public String getAdLoadedNetworkId(String adUnitId)
    {
        try {
            if(adUnitId==null){
                return null;
            }

            Field mySingleton = MoPubRewardedVideoManager.class.getDeclaredField("sInstance");
            mySingleton.setAccessible(true);
            Object myInstance = mySingleton.get(null);

            Field adData =  MoPubRewardedVideoManager.class.getDeclaredField("mRewardedAdData");
            adData.setAccessible(true);
            Object adDataValIntance = adData.get(myInstance);

            Field adUnitToCustom =  adDataValIntance.getClass().getDeclaredField("mAdUnitToCustomEventMap");
            adUnitToCustom.setAccessible(true);
            Map<String,Object> adCustomDataList = (Map)adUnitToCustom.get(adDataValIntance);

            Object customEvent = adCustomDataList.get(adUnitId);
            if(customEvent==null){
                return null;
            }

            // getCustomEventRewardedVideoClass returns null when the class is not on the
            // classpath, so the comparison fails and the generic path is used.
            Class hyprClass = getCustomEventRewardedVideoClass("HyprMXRewardedVideo");
            if(hyprClass!=null && customEvent.getClass()==hyprClass ){
                Field distributorId =  hyprClass.getDeclaredField("distributorId");
                distributorId.setAccessible(true);
                return (String)distributorId.get(customEvent);
            }

            // The method is looked up on the base class CustomEventRewardedAd. invoke still
            // dispatches to the subclass's override on the custom event instance.
            Method m = CustomEventRewardedAd.class.getDeclaredMethod("getAdNetworkId");
            m.setAccessible(true);
            return (String)m.invoke(customEvent);

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Prefixes the name with the com.mopub.mobileads package and returns null instead of throwing
     * when the class cannot be loaded.
     */
    Class getCustomEventRewardedVideoClass(String className) {
        String classPath = String.format("com.mopub.mobileads.%s", className);
        try {
            return Class.forName(classPath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //forceGdprApplies
    public void forceGdprApplies() {
        final PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
        personalInformationManager.forceGdprApplies();
    }

    //GDPR隐私声明
    public void loadConsentDialog() {
        // When GDPR applies, the listener shows the dialog as soon as it loads. Otherwise code 121
        // goes out at once with status 1, while a load failure sends 121 with status 2 and the
        // error code.
        final PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
        if (personalInformationManager.gdprApplies()) {
            InitConsentDialogListener();
            personalInformationManager.loadConsentDialog(mConsentDialogListener);
        } else {
            WDUtils.callbackPlatform(1, "GDPR does not apply.", 121);
        }
    }

    /**
     * Each listener is created only once, so repeated calls to loadConsentDialog do not subscribe
     * the status listener twice.
     */
    private void InitConsentDialogListener() {
        if (mConsentDialogListener == null) {
            mConsentDialogListener = new ConsentDialogListener() {
                @Override
                public void onConsentDialogLoaded() {
                    final PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
                    if (personalInformationManager != null) {
                        personalInformationManager.showConsentDialog();
                    }
                }

                @Override
                public void onConsentDialogLoadFailed(@NonNull MoPubErrorCode errorCode) {
                    WDUtils.callbackPlatform(2, errorCode.toString(), 121);
                }
            };
        }

        if (mConsentStatusChangeListener == null) {
            mConsentStatusChangeListener = new ConsentStatusChangeListener() {
                @Override
                public void onConsentStateChange(@NonNull ConsentStatus oldConsentStatus, @NonNull ConsentStatus newConsentStatus, boolean canCollectPersonalInformation) {
                    //回传ConsentStatus状态值oldConsentStatus;newConsentStatus;canCollectPersonalInformation(Y/N)
                    WDUtils.callbackPlatform(1, oldConsentStatus.getValue() + ";" + newConsentStatus.getValue() + ";" + (canCollectPersonalInformation ? "Y" : "N"), 122);
                }
            };
            MoPub.getPersonalInformationManager().subscribeConsentStatusChangeListener(mConsentStatusChangeListener);
        }
    }
}
