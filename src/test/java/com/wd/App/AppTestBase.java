package com.wd.App;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.network.ImpressionsEmitter;
import com.wd.abroad.AppFlyerUtils;
import com.wd.abroad.FaceBookUtils;
import com.wd.abroad.FireBaseUtils;
import com.wd.abroad.WDAdsUtils;
import com.wd.abroad.WDMopubUtils;
import com.wd.base.WDUtils;
import com.wudi.ads.WudiRewardedVideos;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Launches AppActivity with the shipped manifest and reads what reaches the game from the Unity
 * log. The app and its SDKs keep state in statics, which outlive a test in Robolectric, so each
 * test starts from them cleared, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Every class that keeps state in statics must be listed here, or its state leaks into the
     * next test.
     */
    private static final Class<?>[] STATEFUL = {WDUtils.class, WDMopubUtils.class, WDAdsUtils.class,
            AppFlyerUtils.class, FaceBookUtils.class, FireBaseUtils.class, MoPub.class,
            MoPubRewardedVideos.class, MoPubRewardedVideoManager.class, ImpressionsEmitter.class,
            WudiRewardedVideos.class, AppsFlyerLib.class};

    private Thread.UncaughtExceptionHandler mSavedHandler;
    protected ActivityController<AppActivity> controller;

    @Before
    public void clearStatics() throws Exception {
        // Saved because the app installs its own crash handler; restored after each test.
        mSavedHandler = Thread.getDefaultUncaughtExceptionHandler();
        for (Class<?> type : STATEFUL) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                // Collections and maps are emptied in place, since a final field can't be reset.
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (!Modifier.isFinal(modifiers)) {
                    // A one-element array of a primitive type holds its default, e.g. 0 or false;
                    // other types get null. Final fields that are not collections or maps keep
                    // their value.
                    field.set(null, field.getType().isPrimitive() ? Array.get(Array.newInstance(field.getType(), 1), 0) : null);
                }
            }
        }
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(mSavedHandler);
    }

    /** Sets an application meta-data value before the launch; null removes it. */
    protected static void setMetaData(String key, String value) {
        // Must run before launch; it edits the meta-data of the package com.brivevex.fun.
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.brivevex.fun").applicationInfo.metaData;
        if (value == null) {
            metaData.remove(key);
        } else {
            metaData.putString(key, value);
        }
    }

    protected AppActivity launch() {
        // setup drives create, start and resume; idle then runs work they posted, such as the
        // conversion callback.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Runs what is due on the main looper, then what falls due in the next millis. */
    protected static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Every callback the game got, in order, as its JSON. */
    protected static List<JSONObject> callbacks() throws Exception {
        List<JSONObject> callbacks = new ArrayList<>();
        for (String message : logs("Unity")) {
            // The JSON is whatever follows the first ": " of each log line.
            callbacks.add(new JSONObject(message.substring(message.indexOf(": ") + 2)));
        }
        return callbacks;
    }

    /** The commands of the callbacks, in order, leaving out the conversion data (14). */
    protected static List<Integer> callbackCmds() throws Exception {
        List<Integer> cmds = new ArrayList<>();
        for (JSONObject callback : callbacks()) {
            if (callback.getInt("cmd") != 14) {
                cmds.add(callback.getInt("cmd"));
            }
        }
        return cmds;
    }

    /** The last callback of the given command. */
    protected static JSONObject callback(int cmd) throws Exception {
        // Null when no callback has the command; the last one wins if several do.
        JSONObject found = null;
        for (JSONObject callback : callbacks()) {
            if (callback.getInt("cmd") == cmd) {
                found = callback;
            }
        }
        return found;
    }
}
