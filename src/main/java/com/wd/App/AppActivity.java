/*
 * Activity that gives BaseActivity a WDUtilsAbroad instance and, in initSdk, starts the crash
 * reporter and the ad, attribution, analytics and Facebook SDKs. Each SDK except MoPub starts only
 * when its configuration values, read through WDUtils.getMetaData, pass WDUtils.isKeyEmpty.
 * isDebugLog reads the same configuration, and the SDK helpers use its result as their debug flag.
 */
package com.wd.App;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.wd.abroad.AppFlyerUtils;
import com.wd.abroad.FaceBookUtils;
import com.wd.abroad.FireBaseUtils;
import com.wd.abroad.WDAdsUtils;
import com.wd.abroad.WDMopubUtils;
import com.wd.abroad.WDUtilsAbroad;
import com.wd.base.BaseActivity;
import com.wd.base.WDUtils;

public class AppActivity extends BaseActivity<WDUtilsAbroad>
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public boolean onBeforeHandleMessage(Message msg){
		return false;
	}
	@Override
	public String onBeforeHandleRetStringMessage(int cmd, String obj)
	{
		return null;
	}
	
	@Override
	protected WDUtilsAbroad getWDUtilsInstance()
	{
		return new WDUtilsAbroad();
	}
	
	@Override
	protected void initSdk(WDUtilsAbroad wdUtils)
	{
		Log.d("AppActivity", "-----是否是debug模式------"+this.isDebugLog());
		//bugly
		String buglyKey = WDUtils.getMetaData("CRASH_REPORT_KEY");
		// Bugly is skipped when no key is configured, and its debug flag follows isDebugLog.
		if(!WDUtils.isKeyEmpty(buglyKey))
		{
			Log.d("AppActivity", "-----初始化carsh---------");
			CrashReport.initCrashReport(getApplicationContext(), buglyKey, this.isDebugLog());
		}
		
		//初始化mopub
		Log.d("AppActivity", "-----初始化WDMopubUtils---------");
		// MoPub is set up unconditionally, unlike every other SDK here, and before the SDKs that
		// follow it.
		new WDMopubUtils().onCreate(this);
		
		//初始化无敌广告
		String wudiKey = WDUtils.getMetaData("WUDI_APP_KEY");
		String wudiSecret = WDUtils.getMetaData("WUDI_APP_SECRET");
		// Both the key and the secret must be present, and either one missing skips the ad SDK.
		if(!WDUtils.isKeyEmpty(wudiKey) && !WDUtils.isKeyEmpty(wudiSecret))
		{
			Log.d("AppActivity", "-----初始化WDAdsUtils------");
			new WDAdsUtils().onCreate(this, wudiKey, wudiSecret);
		}
		
		//初始化AppFlyer
		String appflyerKey = WDUtils.getMetaData("APPS_FLYER_KEY");
		if(!WDUtils.isKeyEmpty(appflyerKey))
		{
			Log.d("AppActivity", "-----初始化appflyer------");
			new AppFlyerUtils().onCreate(this, appflyerKey);
		}
		
		//初始化Firebase
		String isOpenFirebase = WDUtils.getMetaData("INIT_FIRE_BASE");
		// Firebase and Facebook use a switch rather than a key: the stored value is only checked
		// with isKeyEmpty and never compared, unlike APP_DEBUG_LOG below.
		if(!WDUtils.isKeyEmpty(isOpenFirebase))
		{
			Log.d("AppActivity", "-----初始化firebase------");
			new FireBaseUtils().onCreate(this);
		}
		
		//初始化FaceBook
		String isOpenFacebook = WDUtils.getMetaData("INIT_FACE_BOOK");
		if(!WDUtils.isKeyEmpty(isOpenFacebook))
		{
			Log.d("AppActivity", "-----初始化facebook------");
			new FaceBookUtils().onCreate(this);
		}
	}

	@Override
	public boolean isDebugLog() {
		// Only the exact string "1" enables debug logging, so null, "true" or " 1" all give false;
		// calling equals on the literal keeps a missing value from throwing.
		return "1".equals(WDUtils.getMetaData("APP_DEBUG_LOG"));
	}
}
