/*
 * Base activity for the game: the subclass supplies its WDUtils and its SDK setup, and this class
 * drives both through Android's lifecycle.
 */
package com.wd.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Creates the activity's WDUtils, starts it with this activity, lets the subclass start its SDKs
 * in initSdk, then forwards every lifecycle step to the WDUtils.
 */
public abstract class BaseActivity<T extends WDUtils> extends Activity implements WDUtilsInterface {

    private T mWDUtils;

    protected abstract T getWDUtilsInstance();

    protected abstract void initSdk(T wdUtils);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start must run before initSdk, because it registers this WDUtils as the static instance
        // and creates the main-looper handler that sendMessage and getMetaData depend on.
        mWDUtils = getWDUtilsInstance();
        mWDUtils.start(this);
        initSdk(mWDUtils);
        mWDUtils.onActivityCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mWDUtils.onActivityStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWDUtils.onActivityStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWDUtils.onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWDUtils.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        // Unlike the other steps, the WDUtils is told of destroy before the Activity's own
        // onDestroy runs.
        mWDUtils.onActivityDestory();
        super.onDestroy();
    }

    public void unityCallback(int code, String msg, int cmd) {
        WDUtils.callbackPlatform(code, msg, cmd);
    }
}
