package com.mopub.common.logging;

/** Stand-in for MoPub's logging settings: the levels the code picks from. */
public class MoPubLog {

    public enum LogLevel { DEBUG, INFO }
}
