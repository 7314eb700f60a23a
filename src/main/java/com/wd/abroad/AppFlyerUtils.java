/*
 * Wraps the AppsFlyer SDK for the activity. onCreate must run first: it records this object as the
 * static instance and stores the activity. It then initialises AppsFlyer with a listener that
 * forwards conversion data to the activity's unityCallback under code 14. The event, ID and
 * purchase methods all use the stored activity, so before onCreate getInstance returns null and
 * mActivity is null.
 */
package com.wd.abroad;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.wd.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppFlyerUtils {
	
	/**
	 * Set only by onCreate, so the object initialised most recently wins.
	 */
	private static AppFlyerUtils singleInstance;
	private BaseActivity mActivity = null;
	
	public static AppFlyerUtils getInstance()
	{
		return singleInstance;
	}
	public void onCreate(BaseActivity activity, String key)
	{
		singleInstance = this;
		mActivity = activity;
		AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
			@Override
			public void onConversionDataSuccess(Map<String, Object> conversionData) {
				for (String attrName : conversionData.keySet())
					Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
				//回调给unity
				try
				{
					// Success sends status 1 with the whole map as JSON text. Any exception while
					// building it sends status 0 with a fixed message, and onConversionDataFail
					// does the same with the SDK's message.
					JSONObject json = new JSONObject(conversionData);
					mActivity.unityCallback(1, json.toString(), 14);
				}
				catch(Exception e)
				{
					mActivity.unityCallback(0, "get json conversionData failed", 14);
				}
			}
			@Override
			public void onConversionDataFail(String errorMessage) {
				Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
				mActivity.unityCallback(0, errorMessage, 14);
			}
			@Override
			public void onAppOpenAttribution(Map<String, String> attributionData) {
				// App-open attribution and its failure are only logged and are never forwarded to
				// the activity.
				for (String attrName : attributionData.keySet()) {
					Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
				}
			}
			@Override
			public void onAttributionFailure(String errorMessage) {
				Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
			}
		};
		// The key and listener are registered before tracking starts, and the debug flag is
		// applied afterwards.
		AppsFlyerLib.getInstance().init (key, conversionDataListener, mActivity.getApplicationContext());
		AppsFlyerLib.getInstance().startTracking(mActivity.getApplication());
		AppsFlyerLib.getInstance().setDebugLog(mActivity.isDebugLog());
	}
	
	//上传数据到服务器
	public void postLogEvent(String eventValue)
	{
		// Sends only the event name, with no extra values.
		AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), eventValue, null);
	}
	
	//获取AppsFlyer id
	public String getAppFlyerId()
	{
		return AppsFlyerLib.getInstance().getAppsFlyerUID(mActivity.getApplicationContext());
	}
	
	public void purchaseTrackEvent(int content_id, float revenue)
	{
        // Currency is fixed to USD, and revenue fills both af_revenue and af_price. For example,
        // purchaseTrackEvent(3, 0.99f) sends af_content_type 3 and 0.99 for both amounts.
        Map<String, Object> pdata = new HashMap<String, Object>();
        pdata.put("af_currency","USD");
        pdata.put("af_content_type", content_id);
        pdata.put("af_revenue", revenue);
        pdata.put("af_price", revenue);
        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "af_purchase", pdata);
	}
}
