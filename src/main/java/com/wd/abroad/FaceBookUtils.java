/*
 * Wraps the Facebook SDK: onCreate stores the activity and the static instance, enables auto-init,
 * activates app event logging and sets debug output from isDebugLog. The event methods then build
 * loggers from that stored activity.
 */
package com.wd.abroad;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.wd.base.BaseActivity;

import java.math.BigDecimal;
import java.util.Currency;

public class FaceBookUtils {
	
	private static FaceBookUtils singleInstance;
	private BaseActivity mActivity = null;
	
	public static FaceBookUtils getInstance()
	{
		return singleInstance;
	}
	public void onCreate(BaseActivity activity)
	{
		singleInstance = this;
		mActivity = activity;
		
		FacebookSdk.setAutoInitEnabled(true);
		AppEventsLogger.activateApp(mActivity.getApplication());
		FacebookSdk.setIsDebugEnabled(mActivity.isDebugLog());
		FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
	}
	
	//上传数据到服务器
	public void postLogEvent(String eventValue)
	{
		AppEventsLogger logger = AppEventsLogger.newLogger(this.mActivity.getApplicationContext());
		logger.logEvent(eventValue, null);
		// Flushing sends the event at once instead of leaving it to the SDK's batching.
		logger.flush();
	}
	
	public void purchaseTrackEvent(int content_id, float revenue)
	{
		BigDecimal b;
		try
		{
			// The float is widened to double, so its exact binary value is kept: 0.99f becomes
			// 0.9900000095367431640625. NaN or infinite revenue throws, and the purchase is then
			// logged as 0.
			b = new BigDecimal(revenue);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			b = new BigDecimal(0);
		}
		AppEventsLogger.newLogger(this.mActivity.getApplicationContext()).logPurchase(b, Currency.getInstance("USD"), null);
	}
}
