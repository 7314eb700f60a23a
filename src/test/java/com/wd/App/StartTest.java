/*
 * Tests which SDK wrappers the launch starts, judged by whether each getInstance is null, with
 * meta-data keys changed by setMetaData before launching.
 */
package com.wd.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wd.abroad.AppFlyerUtils;
import com.wd.abroad.FaceBookUtils;
import com.wd.abroad.FireBaseUtils;
import com.wd.abroad.WDAdsUtils;
import com.wd.abroad.WDMopubUtils;

import org.junit.Test;

/** The launch starts the SDKs that the manifest's keys turn on. */
public class StartTest extends AppTestBase {

    @Test
    public void launchWithTheShippedManifestStartsEverySdk() {
        AppActivity activity = launch();

        assertTrue(activity.isDebugLog());
        // The shipped manifest turns debug logging on, and the crash reporter logs its key
        // together with debug.
        assertTrue(logs("CrashReport").contains("crash reports on for sample-crash-key, debug"));
        assertNotNull(WDMopubUtils.getInstance());
        assertNotNull(WDAdsUtils.getInstance());
        assertNotNull(AppFlyerUtils.getInstance());
        assertNotNull(FireBaseUtils.getInstance());
        assertNotNull(FaceBookUtils.getInstance());
    }

    @Test
    public void keysDecideWhatStarts() {
        setMetaData("CRASH_REPORT_KEY", null);
        setMetaData("WUDI_APP_SECRET", null);
        // An empty APPS_FLYER_KEY counts as absent, while INIT_FIRE_BASE '0' still counts as set.
        setMetaData("APPS_FLYER_KEY", "");
        setMetaData("INIT_FIRE_BASE", "0");
        setMetaData("INIT_FACE_BOOK", null);
        // APP_DEBUG_LOG given as the string "true" must leave debug logging off, as asserted
        // below.
        setMetaData("APP_DEBUG_LOG", "true");

        AppActivity activity = launch();

        assertFalse(activity.isDebugLog());
        // Without CRASH_REPORT_KEY, nothing at all is logged under CrashReport.
        assertEquals(0, logs("CrashReport").size());
        assertNotNull("MoPub needs no key", WDMopubUtils.getInstance());
        assertNull("a Wudi key without its secret", WDAdsUtils.getInstance());
        assertNull(AppFlyerUtils.getInstance());
        assertNotNull("any value turns Firebase on", FireBaseUtils.getInstance());
        assertNull(FaceBookUtils.getInstance());
    }
}
