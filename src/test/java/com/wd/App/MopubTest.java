/*
 * Tests MoPub's side of the bridge by sending WDUtils commands and reading the game callbacks. As
 * asserted here, 104 plays the rewarded video (100, 101, 102) and 106 asks whether it is ready,
 * while 111 shows the interstitial (113, 114) and 112 asks. 115 sets 'rewarded;interstitial' unit
 * ids, 117 answers a play when nothing is ready, and 119 to 122 cover GDPR consent.
 */
package com.wd.App;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.wd.abroad.WDMopubUtils;
import com.wd.base.WDUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** MoPub's rewarded video, interstitial, unit ids, GDPR and lifecycle. */
public class MopubTest extends AppTestBase {

    private static int loadsReported() {
        // Counts WDMopubUtils load-success lines, so each reload shows as a rise of one.
        return Collections.frequency(logs("WDMopubUtils"), "-------onRewardedVideoLoadSuccess-----------");
    }

    /** Plays one ad and gives the unit that the impression data of its closing callback names. */
    private static String playedUnit(int play, int closeCmd) throws Exception {
        WDUtils.sendMessage(play, "");
        // Running 600 ms of looper time lets the play finish, after which the closing callback's
        // msg holds the impression data as JSON.
        idleFor(600);
        return new JSONObject(callback(closeCmd).getString("msg")).getString("adunit_id");
    }

    /** Plays the rewarded video, then the interstitial, and checks the units their impressions name. */
    private static void assertPlayedUnits(String rewardedId, String interstitialId) throws Exception {
        assertEquals(rewardedId, playedUnit(104, 102));
        assertEquals(interstitialId, playedUnit(111, 114));
    }

    /** Plays one ad of the shipped unit: its callbacks, the last one naming the unit; then it is ready again. */
    private void assertPlaysAndReloads(int readyQuery, int play, List<Integer> cmds, String unitId) throws Exception {
        launch();
        assertEquals("Y", WDUtils.sendRetStringMessage(readyQuery, ""));

        assertEquals(unitId, playedUnit(play, cmds.get(cmds.size() - 1)));
        // callbackCmds leaves out 14, so this is exactly the ad's own callbacks in order.
        assertEquals(cmds, callbackCmds());
        assertEquals("Y", WDUtils.sendRetStringMessage(readyQuery, ""));
    }

    @Test
    public void rewardedVideoPlaysWithItsImpressionAndReloads() throws Exception {
        assertPlaysAndReloads(106, 104, asList(100, 101, 102), "sample-rewarded-unit");
    }

    @Test
    public void interstitialShowsWithItsImpressionAndReloads() throws Exception {
        assertPlaysAndReloads(112, 111, asList(113, 114), "sample-interstitial-unit");
    }

    @Test
    public void interstitialWithoutImpressionDataClosesWithoutTheRewardedVideosData() throws Exception {
        launch();
        playedUnit(104, 102);
        // Calling the listener with null gives an interstitial without impression data right after
        // a rewarded video that had some, so its 114 msg must be empty rather than the video's
        // data.
        WDMopubUtils.getInstance().onInterstitialShown(null);
        WDMopubUtils.getInstance().onInterstitialDismissed(null);
        idleFor(200);
        assertEquals("", callback(114).getString("msg"));
    }

    @Test
    public void newUnitIdsAreLoadedAndPlayed() throws Exception {
        launch();
        WDUtils.sendMessage(115, "rewarded-2;interstitial-2");
        idle();
        assertPlayedUnits("rewarded-2", "interstitial-2");
    }

    @Test
    public void unitIdsWithOneFieldChangeNothing() throws Exception {
        launch();
        WDUtils.sendMessage(115, "only-one-field");
        assertPlayedUnits("sample-rewarded-unit", "sample-interstitial-unit");
    }

    @Test
    public void playingWithNoneReadyGives117AndReloadsFiveSecondsLater() throws Exception {
        launch();
        WDUtils.sendMessage(104, "");
        // The second play comes before any reload, finds nothing ready and gets 117. No 102
        // appears yet, because only what is due now has run.
        WDUtils.sendMessage(104, "");
        idle();
        assertEquals(asList(100, 101, 117), callbackCmds());
        int loads = loadsReported();

        // The reload falls due about five seconds after the failed play: none by 4000 ms, one by
        // 5100 ms.
        idleFor(4000);
        assertEquals(loads, loadsReported());
        idleFor(1100);
        assertEquals(loads + 1, loadsReported());
    }

    @Test
    public void gdprConsent() throws Exception {
        launch();
        WDUtils.sendMessage(120, "");
        idle();
        assertEquals("GDPR does not apply.", callback(121).getString("msg"));
        assertEquals(1, callback(121).getInt("code"));

        WDUtils.sendMessage(119, "");
        WDUtils.sendMessage(120, "");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Each 122 msg reads 'before;after;Y or N': the positive button moves consent from unknown
        // to explicit_yes, and the negative one then moves it to explicit_no.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("unknown;explicit_yes;Y", callback(122).getString("msg"));

        WDUtils.sendMessage(120, "");
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("explicit_yes;explicit_no;N", callback(122).getString("msg"));
        assertEquals(asList(121, 122, 122), callbackCmds());
    }

    @Test
    public void unitIdsSetBeforeInitFinishedLoadWhenItFinishes() throws Exception {
        // create() runs only onCreate, so MoPub's initialisation has not finished when the early
        // ids are set, and both ready queries answer N.
        controller = Robolectric.buildActivity(AppActivity.class).create();
        WDMopubUtils.getInstance().setAdsUnitId("early-rewarded", "early-interstitial");
        assertEquals("N", WDUtils.sendRetStringMessage(106, ""));
        assertEquals("N", WDUtils.sendRetStringMessage(112, ""));

        idle();
        assertPlayedUnits("early-rewarded", "early-interstitial");
    }

    @Test
    public void lifecycleReachesMopubAndDestroyEndsTheInterstitialAndPendingReloads() {
        launch();
        WDUtils.sendMessage(104, "");
        WDUtils.sendMessage(104, "");
        idle();
        int loads = loadsReported();
        // After destroy, the reload that the second play left pending must not run, even past five
        // seconds.
        controller.pause().stop().destroy();
        idleFor(5100);
        assertEquals(loads, loadsReported());

        List<String> expected = new ArrayList<>();
        for (String step : asList("onStart", "onResume", "onPause", "onStop", "onDestroy")) {
            expected.add(step + " com.wd.App.AppActivity");
        }
        List<String> lifecycle = logs("MoPub");
        // The last five MoPub lines are the forwarded lifecycle steps in order, each naming the
        // activity class.
        assertEquals(expected, lifecycle.subList(lifecycle.size() - 5, lifecycle.size()));
        assertEquals("N", WDUtils.sendRetStringMessage(112, ""));
    }
}
