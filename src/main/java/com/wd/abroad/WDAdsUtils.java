/*
 * Connects the Wudi rewarded-video SDK to the platform. onCreate stores the activity and the
 * static instance, initialises the SDK with the given app ID and secret, and registers this object
 * as its video listener. Playback is requested on the UI thread, and started, completed and closed
 * events are reported through WDUtils.callbackPlatform.
 */
package com.wd.abroad;

import android.util.Log;

import com.wd.base.BaseActivity;
import com.wd.base.WDUtils;
import com.wudi.ads.WudiAd;
import com.wudi.ads.WudiRewardedVideoListener;
import com.wudi.ads.WudiRewardedVideos;

public class WDAdsUtils implements WudiRewardedVideoListener {
	
	private final static String TAG  = "WDAdsUtils";
	private static WDAdsUtils singleInstance;
	private BaseActivity mActivity = null;
	
	public static WDAdsUtils getInstance()
	{
		return singleInstance;
	}

	public void onCreate(BaseActivity activity, String appId, String sercet) 
	{
		singleInstance = this;
		mActivity = activity;
		WudiAd.setDebug(mActivity.isDebugLog());
		WudiAd.init(activity.getApplicationContext(), appId, sercet);
		WudiRewardedVideos.addRewardedVideoListener(this);
	}

	public boolean hasRewardedAds()
	{
		return WudiRewardedVideos.hasRewardedVideo();
	}

	public boolean hasRewardedAds(String placement)
	{
		return WudiRewardedVideos.hasRewardedVideo(placement);
	}
	
	public void playRewardedAds()
	{
		// showRewardedVideo is posted to the UI thread, so playRewardedAds returns before playback
		// starts.
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG,"-------播放wudi广告-----------");
                WudiRewardedVideos.showRewardedVideo();
            }
        });
	}

	@Override
	public void onRewardedVideoLoadSuccess() {
		// Load success and clicks are only logged and are not reported to the platform.
		Log.i(TAG, "-------onRewardedVideoLoadSuccess-----------");
	}

	@Override
	public void onRewardedVideoStarted() {
		Log.i(TAG, "-------onRewardedVideoStarted-----------");
		// Reported with first argument 2 and an empty string. The third argument tells events
		// apart: 100 started, 101 completed, 102 closed.
		WDUtils.callbackPlatform(2, "", 100);
	}

	@Override
	public void onRewardedVideoClosed() {
		Log.i(TAG, "-------onRewardedVideoClosed-----------");
		WDUtils.callbackPlatform(2, "", 102);
	}

	@Override
	public void onRewardedVideoClicked() {
		Log.i(TAG, "-------onRewardedVideoClicked-----------");
	}

	@Override
	public void onRewardedVideoCompleted() {
		Log.i(TAG, "-------onRewardedVideoCompleted-----------");
		WDUtils.callbackPlatform(2, "", 101);
	}
}
