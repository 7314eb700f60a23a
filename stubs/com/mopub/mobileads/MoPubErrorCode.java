package com.mopub.mobileads;

/** Stand-in for MoPub's error codes: the one its stand-in reports. */
public enum MoPubErrorCode {
    VIDEO_PLAYBACK_ERROR
}
