/*
 * Routes numeric commands from the platform layer to the ad and analytics helpers. onHandleMessage
 * runs action commands and returns false for unknown codes. onHandleRetStringMessage answers
 * queries with "Y"/"N" strings or an id, and returns null for unknown codes. Parameters arrive as
 * semicolon-separated strings in the message's "param" entry. Helpers are reached through their
 * static getInstance, and most calls skip the work when the instance is null. The activity
 * lifecycle hooks forward to WDMopubUtils.
 */
package com.wd.abroad;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.wd.base.BaseActivity;
import com.wd.base.WDUtils;
import com.wd.base.WDUtilsInterface;

public class WDUtilsAbroad extends WDUtils implements Handler.Callback {

    private final static String TAG = "WDUtilsJava";

    @Override
    public void start(WDUtilsInterface wdui) {
        super.start(wdui);
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        int wParam = msg.what;
        String param = msg.getData().getString("param");
        switch (wParam) {
            case 103://无敌广告激励视频
                playWuDiAds();
                break;
            case 104://MoPub激励视频
                playMoPubReward();
                return true;
            case 107://回传收益 参数格式为 count;value
                worthEvent(param);
                break;
            case 108://回传打点事件
                trackEvent(param);
                break;
            case 110: //方法播放最高收益流程 参数格式为 Y;单元ID/N;单元ID
                playHigherEcpmReward(param);
                break;
            case 111://MoPub插屏播放
                playMoPubInterstitial();
                return true;
            case 115:
                setMopubAdUnitsId(param);
                break;
            case 118:
                initWudiAds(param);
                break;
            case 119: //forceGdprApplies
                forceGdprApplies();
                break;
            case 120: //开始询问
                loadConsentDialog();
                break;
            default:
                return false;
        }
        return true;
    }

    protected void forceGdprApplies() {
        if (WDMopubUtils.getInstance() != null) {
            WDMopubUtils.getInstance().forceGdprApplies();
        }
    }

    protected void loadConsentDialog() {
        if (WDMopubUtils.getInstance() != null) {
            WDMopubUtils.getInstance().loadConsentDialog();
        }
    }


    @Override
    protected String onHandleRetStringMessage(int wParam, String param) {
        /**
         wParam：
         9   = 获取appsFlyerId
         105 = 无敌广告激励视频是否可用（Y/N）
         106 = MoPub激励视频是否可用（Y/N）
         109 = 是否至少有一个激励视频可用（Y/N），参数格式为 Y;单元ID
         112 = MoPub插屏是否可用（Y/N）
         */
        switch (wParam) {
            case 9:
                return getAppFlyerId();
            case 105:
                return isWuDiRewardVideoReady();
            case 106:
                return isMoPubRewardVideoReady();
            case 109: //isLeastOneRewardVideoReady
                return isLeastOneRewardVideoReady(param);
            case 112: //MoPub插屏是否可用
                return isMoPubInterstitialReady();
            default:
                return null;
        }
    }

    private String getAppFlyerId() {
        return AppFlyerUtils.getInstance() != null ? AppFlyerUtils.getInstance().getAppFlyerId() : "";
    }

    /**
     * param must contain at least one ";", otherwise keyValue[1] throws. The answer is "Y" if
     * either the MoPub or the WDAdsUtils rewarded video is ready.
     */
    public String isLeastOneRewardVideoReady(String param) {
        String[] keyValue = param.split(";");
        String adUnitId = keyValue[1];

        boolean isReady = "Y".equals(isMoPubRewardVideoReady()) || "Y".equals(isWuDiRewardVideoReady());
        return isReady ? "Y" : "N";
    }

    /**
     * Sends the same event string to each of the three trackers that currently has an instance.
     */
    public void trackEvent(String eventData) {
        if (AppFlyerUtils.getInstance() != null) {
            AppFlyerUtils.getInstance().postLogEvent(eventData);
        }
        if (FireBaseUtils.getInstance() != null) {
            FireBaseUtils.getInstance().postLogEvent(eventData);
        }
        if (FaceBookUtils.getInstance() != null) {
            FaceBookUtils.getInstance().postLogEvent(eventData);
        }
    }

    /**
     * Ignores input that does not split into exactly two parts. Parsing stops at the first
     * failure, so "3;abc" sends count 3 and value 0, and "x;1.5" sends count 0 and value 0.
     */
    public void worthEvent(String cost) {
        String[] params = cost.split(";");
        if (params.length == 2) {  //count;value
            int count = 0;
            float value = 0;
            try {
                count = Integer.parseInt(params[0]);
                value = Float.valueOf(params[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "-------回传收益到第三方-----------" + count + " " + value);

            if (AppFlyerUtils.getInstance() != null) {
                AppFlyerUtils.getInstance().purchaseTrackEvent(count, value);
            }
            if (FireBaseUtils.getInstance() != null) {
                FireBaseUtils.getInstance().purchaseTrackEvent(count, value);
            }
            if (FaceBookUtils.getInstance() != null) {
                FaceBookUtils.getInstance().purchaseTrackEvent(count, value);
            }
        }
    }

    public void playWuDiAds() {
        if (WDAdsUtils.getInstance() != null) {
            WDAdsUtils.getInstance().playRewardedAds();
        }
    }

    public void playMoPubReward() {
        if (WDMopubUtils.getInstance() != null) {
            WDMopubUtils.getInstance().playRewardVideo();
        }
    }

    public void playMoPubInterstitial() {
        if (WDMopubUtils.getInstance() != null) {
            WDMopubUtils.getInstance().showInterstitial();
        }
    }

    /**
     * Converts the boolean check into the "Y"/"N" string used by the query channel.
     */
    public String isMoPubRewardVideoReady() {
        return (WDMopubUtils.getInstance() != null && WDMopubUtils.getInstance().isRewardVideoReady()) ? "Y" : "N";
    }

    public String isMoPubInterstitialReady() {
        return (WDMopubUtils.getInstance() != null && WDMopubUtils.getInstance().isInterstitialReady()) ? "Y" : "N";
    }

    public String isWuDiRewardVideoReady() {
        return (WDAdsUtils.getInstance() != null && WDAdsUtils.getInstance().hasRewardedAds()) ? "Y" : "N";
    }

    /**
     * Expects "rewardedId;interstitialId". String.split drops trailing empty parts, so "abc;"
     * gives one part and is ignored.
     */
    public void setMopubAdUnitsId(String param) {
        String[] keyValue = param.split(";");  // videoId;interstitionId
        if (keyValue.length == 2) {
            String rewardedVideoId = keyValue[0];
            String interstitialId = keyValue[1];
            WDMopubUtils.getInstance().setAdsUnitId(rewardedVideoId, interstitialId);
        }
    }

    /**
     * Expects "appId;appSecret" and creates a new WDAdsUtils on each valid call, passing the
     * activity held in activityObj.
     */
    private void initWudiAds(String param) {
        String[] keyValue = param.split(";");  // appid;appSecret
        if (keyValue.length == 2) {
            String appId = keyValue[0];
            String appSecret = keyValue[1];
            WDAdsUtils wudiadsUtils = new WDAdsUtils();
            wudiadsUtils.onCreate((BaseActivity) activityObj, appId, appSecret);
        }
    }

    /**
     * Expects "Y;unitId" or "N;unitId". With "Y" and both sources ready, it asks WDAdsUtils
     * whether it has an ad for the network behind the loaded MoPub ad, and plays WDAdsUtils if so
     * or MoPub otherwise. In every other case MoPub is preferred, then WDAdsUtils, and nothing
     * plays if neither is ready. For example, "N;u" with both ready plays MoPub.
     */
    public void playHigherEcpmReward(String param) {
        String[] keyValue = param.split(";");
        boolean buyOnData = keyValue[0].equals("Y");
        String adUnitId = keyValue[1]; //MoPub 激励视频单元ID

        if ("Y".equals(isMoPubRewardVideoReady()) && "Y".equals(isWuDiRewardVideoReady()) && buyOnData) {
            Log.i(TAG, "-------mopub 和 wudi 开始竞价-----------");
            String adnNetWorkId = WDMopubUtils.getInstance().getAdLoadedNetworkId(adUnitId);
            if (WDAdsUtils.getInstance().hasRewardedAds(adnNetWorkId)) {
                Log.i(TAG, "-------wudi竞价成功-----------");
                playWuDiAds();
            } else {
                Log.i(TAG, "-------mopub竞价成功-----------");
                playMoPubReward();
            }
        } else if ("Y".equals(isMoPubRewardVideoReady())) {
            Log.i(TAG, "-------兜底模式播放mopub-----------");
            playMoPubReward();
        } else if ("Y".equals(isWuDiRewardVideoReady())) {
            Log.i(TAG, "-------兜底模式播放wudi-----------");
            playWuDiAds();
        }
    }


    @Override
    protected void onActivityCreate() {
    }

    /**
     * These lifecycle hooks call WDMopubUtils.getInstance() without a null check, so
     * WDMopubUtils.onCreate must have run before the activity starts.
     */
    @Override
    protected void onActivityStart() {
        WDMopubUtils.getInstance().onStart();
    }

    @Override
    protected void onActivityStop() {
        WDMopubUtils.getInstance().onStop();
    }

    @Override
    protected void onActivityPause() {
        WDMopubUtils.getInstance().onPause();
    }

    @Override
    protected void onActivityResume() {
        WDMopubUtils.getInstance().onResume();
    }

    @Override
    protected void onActivityDestory() {
        WDMopubUtils.getInstance().onDestroy();
    }

}
