package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine, which is not rebuilt here: a message sent to the game is written
 * to the log under the tag "Unity", where a run or a test reads the callbacks.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String object, String method, String message) {
        // Only logs; real Unity calls the named method on the named game object.
        Log.i("Unity", object + "." + method + ": " + message);
    }
}
