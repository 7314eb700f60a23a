/*
 * Tests the Wudi rewarded video and command 110, which plays from either Wudi or MoPub. From the
 * asserts, 105 asks whether Wudi is ready, 103 plays it, and 118 starts it from 'appId;secret'.
 * 109 and 110 take 'Y or N;MoPub unit id', and callback code 2 marks Wudi while 1 marks MoPub.
 */
package com.wd.App;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.wd.base.WDUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Wudi's rewarded video, and the choice between Wudi and MoPub. */
public class WudiTest extends AppTestBase {

    /** Plays through 110 and gives the code of the 100 callback: 2 for Wudi, 1 for MoPub. */
    private static int playedBy110(String param) throws Exception {
        // Clearing first makes callback(100) belong to this play, not to an earlier one.
        ShadowLog.clear();
        WDUtils.sendMessage(110, param);
        idleFor(600);
        return callback(100).getInt("code");
    }

    @Test
    public void wudiRewardedVideoFromTheManifestKeys() throws Exception {
        launch();
        assertEquals("Y", WDUtils.sendRetStringMessage(105, ""));

        WDUtils.sendMessage(103, "");
        idle();

        assertEquals(asList(100, 101, 102), callbackCmds());
        for (JSONObject callback : callbacks()) {
            // Every callback except the conversion data (14) carries code 2, so Wudi alone served
            // the play.
            assertTrue(callback.getInt("cmd") == 14 || callback.getInt("code") == 2);
        }
    }

    @Test
    public void wudiStartedBy118() {
        setMetaData("WUDI_APP_KEY", null);
        setMetaData("WUDI_APP_SECRET", null);
        launch();
        assertEquals("N", WDUtils.sendRetStringMessage(105, ""));

        WDUtils.sendMessage(118, "app-id-only");
        idle();
        assertEquals("118 with one field starts nothing", "N", WDUtils.sendRetStringMessage(105, ""));

        WDUtils.sendMessage(118, "app-id;app-secret");
        idle();
        assertEquals("Y", WDUtils.sendRetStringMessage(105, ""));
    }

    @Test
    public void withBothReadyTheNetworkIdOfTheUnitDecides() throws Exception {
        launch();
        assertEquals("Y", WDUtils.sendRetStringMessage(109, "Y;sample-rewarded-unit"));

        // Wudi plays only when the flag is Y and the named unit is the one MoPub filled; any other
        // unit, or an N, goes to MoPub.
        assertEquals("MoPub filled that unit: Wudi plays", 2, playedBy110("Y;sample-rewarded-unit"));
        assertEquals("MoPub did not fill that unit", 1, playedBy110("Y;other-unit"));
        assertEquals("N skips the choice", 1, playedBy110("N;sample-rewarded-unit"));
    }

    @Test
    public void withOneSourceReadyItPlays() throws Exception {
        // Without MOPUB_VIDEO_ID, MoPub has no rewarded unit, so Wudi is the only source that can
        // be ready.
        setMetaData("MOPUB_VIDEO_ID", null);
        launch();
        assertEquals("Y", WDUtils.sendRetStringMessage(109, "Y;sample-rewarded-unit"));
        assertEquals(2, playedBy110("Y;sample-rewarded-unit"));

        ShadowLog.clear();
        WDUtils.sendMessage(103, "");
        // runOneTask runs just the queued play and leaves later tasks waiting, so 109 is asked
        // while no source is ready.
        shadowOf(getMainLooper()).runOneTask();
        assertEquals("none ready", "N", WDUtils.sendRetStringMessage(109, "Y;sample-rewarded-unit"));
        WDUtils.sendMessage(110, "Y;sample-rewarded-unit");
        shadowOf(getMainLooper()).runOneTask();
        // Only the 103 play's callbacks appear, because 110 with no source ready adds none.
        assertEquals(asList(100, 101, 102), callbackCmds());
    }
}
