package com.mopub.common;

/** Stand-in for the reward MoPub hands over when a rewarded video is completed. */
public class MoPubReward {
}
