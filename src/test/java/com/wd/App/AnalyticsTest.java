/*
 * Tests analytics commands sent through WDUtils by reading what each SDK logs under its own tag.
 * As these tests use them, 108 sends an event, 107 sends a purchase as 'count;revenue', query 9
 * returns the AppsFlyer id, and callback 14 carries the conversion data. A crash must be reported
 * and then reach the handler that was set before launch.
 */
package com.wd.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wd.base.WDUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Events, purchases, the AppsFlyer id and crash reports. */
public class AnalyticsTest extends AppTestBase {

    @Test
    public void eventReachesTheThree() {
        launch();
        WDUtils.sendMessage(108, "level_up");
        // sendMessage only queues the command on the main looper, so nothing is logged until idle
        // runs it.
        idle();

        assertTrue(logs("AppsFlyer").contains("event level_up null"));
        assertTrue(logs("FirebaseAnalytics").contains("com.brivevex.fun event level_up null"));
        assertTrue(logs("FacebookAppEvents").contains("com.brivevex.fun event level_up null"));
    }

    @Test
    public void purchaseReachesTheThree() {
        launch();
        // '3;1.99' gives a count of 3, which AppsFlyer logs as af_content_type and Firebase as
        // quantity, and revenue 1.99 in USD.
        WDUtils.sendMessage(107, "3;1.99");
        idle();

        String appsFlyer = logs("AppsFlyer").get(logs("AppsFlyer").size() - 1);
        assertTrue(appsFlyer, appsFlyer.startsWith("event af_purchase")
                && appsFlyer.contains("af_content_type=3") && appsFlyer.contains("af_revenue=1.99")
                && appsFlyer.contains("af_currency=USD"));
        String firebase = logs("FirebaseAnalytics").get(0);
        assertTrue(firebase, firebase.contains("event purchase") && firebase.contains("quantity=3")
                && firebase.contains("value=1.99") && firebase.contains("currency=USD"));
        String facebook = logs("FacebookAppEvents").get(logs("FacebookAppEvents").size() - 1);
        assertTrue(facebook, facebook.contains("purchase 1.99") && facebook.endsWith(" USD"));
    }

    @Test
    public void purchaseErrorPaths() {
        launch();
        // Clearing drops the launch's log lines, so the emptiness checked next comes from '5'
        // alone.
        ShadowLog.clear();
        WDUtils.sendMessage(107, "5");
        idle();
        assertTrue("one field sends nothing", logs("AppsFlyer").isEmpty() && logs("FirebaseAnalytics").isEmpty());

        // A count that is not a number zeroes both fields instead of dropping the purchase:
        // 'x;1.5' is logged as 0 and 0.0.
        WDUtils.sendMessage(107, "x;1.5");
        idle();
        String appsFlyer = logs("AppsFlyer").get(0);
        assertTrue(appsFlyer, appsFlyer.contains("af_content_type=0") && appsFlyer.contains("af_revenue=0.0"));
    }

    @Test
    public void appsFlyerIdAndConversionData() throws Exception {
        launch();
        String id = WDUtils.sendRetStringMessage(9, "");
        assertFalse(id.isEmpty());
        assertEquals(id, WDUtils.sendRetStringMessage(9, ""));

        // Robolectric starts each test with empty shared preferences, so the conversion data
        // always reports a first launch here.
        JSONObject conversion = callback(14);
        assertEquals(1, conversion.getInt("code"));
        JSONObject data = new JSONObject(conversion.getString("msg"));
        assertEquals("Organic", data.getString("af_status"));
        assertTrue(data.getBoolean("is_first_launch"));
    }

    @Test
    public void appsFlyerIdIsEmptyWhenAppsFlyerIsOff() {
        setMetaData("APPS_FLYER_KEY", null);
        launch();
        assertEquals("", WDUtils.sendRetStringMessage(9, ""));
    }

    @Test
    public void uncaughtExceptionIsReportedThenPassedOn() {
        List<Throwable> passedOn = new ArrayList<>();
        // The app's crash reporter, installed during launch, must pass each crash on to the
        // handler set here.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        launch();

        RuntimeException crash = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // Index 1 skips the line the reporter writes at launch.
        ShadowLog.LogItem report = ShadowLog.getLogsForTag("CrashReport").get(1);
        assertTrue(report.msg, report.msg.startsWith("crash report for sample-crash-key"));
        assertSame(crash, report.throwable);
        assertEquals(1, passedOn.size());
    }
}
