package com.mopub.common;

/** Stand-in for MoPub's init callback. */
public interface SdkInitializationListener {

    void onInitializationFinished();
}
