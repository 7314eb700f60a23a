package com.wd.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * The game's side of the bridge. The game calls sendMessage for an action, which is handled on the
 * main looper, and sendRetStringMessage for a query, which is answered at once; results go back to
 * the game through callbackPlatform.
 */
public abstract class WDUtils implements Handler.Callback {

    private static final String TAG = "WDUtils";
    /** The game object and its method that receive every callback. */
    public static final String UNITY_OBJECT = "WDSdkManager";
    public static final String UNITY_METHOD = "OnPlatformCallback";

    private static WDUtils sInstance;
    protected Activity activityObj;
    protected WDUtilsInterface wdInterface;
    protected Handler handler;

    public void start(WDUtilsInterface wdui) {
        // The last started instance wins; every static entry point uses it.
        sInstance = this;
        wdInterface = wdui;
        // The interface must be an Activity, or this cast throws ClassCastException.
        activityObj = (Activity) wdui;
        // Bound to the main looper, so actions run on the main thread whichever thread sent them.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /** An action from the game: what = cmd, param in the message's data. */
    public static void sendMessage(int cmd, String param) {
        if (sInstance == null) {
            Log.w(TAG, "sendMessage " + cmd + " before start");
            return;
        }
        Message msg = sInstance.handler.obtainMessage(cmd);
        Bundle data = new Bundle();
        // Subclasses read the argument back from the key "param".
        data.putString("param", param);
        msg.setData(data);
        msg.sendToTarget();
    }

    /** A query from the game, answered at once; null when no one knows the command. */
    public static String sendRetStringMessage(int cmd, String param) {
        if (sInstance == null) {
            return null;
        }
        // Runs on the caller's thread; the activity answers first, and any non-null value it
        // gives, even "", wins.
        String ret = sInstance.wdInterface.onBeforeHandleRetStringMessage(cmd, param);
        return ret != null ? ret : sInstance.onHandleRetStringMessage(cmd, param);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Short-circuits: onHandleMessage runs only when the activity returns false.
        return wdInterface.onBeforeHandleMessage(msg) || onHandleMessage(msg);
    }

    /** The application meta-data value as text, or null when it is absent. */
    public static String getMetaData(String key) {
        try {
            // Before start sInstance is null; the exception is caught and null is returned.
            Activity activity = sInstance.activityObj;
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Non-string values come back as text, e.g. an integer 0 gives "0".
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            Log.e(TAG, "getMetaData " + key, e);
            return null;
        }
    }

    public static boolean isKeyEmpty(String key) {
        return TextUtils.isEmpty(key);
    }

    /** Sends {"code", "msg", "cmd"} as one JSON text to the game. */
    public static void callbackPlatform(int code, String msg, int cmd) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            // A null msg removes the key, so the JSON then has no "msg" field.
            json.put("msg", msg);
            json.put("cmd", cmd);
            UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, json.toString());
        } catch (Exception e) {
            Log.e(TAG, "callbackPlatform " + cmd, e);
        }
    }

    protected abstract boolean onHandleMessage(Message msg);

    protected abstract String onHandleRetStringMessage(int cmd, String param);

    protected abstract void onActivityCreate();

    protected abstract void onActivityStart();

    protected abstract void onActivityStop();

    protected abstract void onActivityPause();

    protected abstract void onActivityResume();

    protected abstract void onActivityDestory();
}
