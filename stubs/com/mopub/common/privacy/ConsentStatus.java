package com.mopub.common.privacy;

/** Stand-in for MoPub's GDPR consent status. */
public enum ConsentStatus {
    /**
     * Real MoPub defines more statuses than these three.
     */
    UNKNOWN("unknown"), EXPLICIT_YES("explicit_yes"), EXPLICIT_NO("explicit_no");

    private final String mValue;

    ConsentStatus(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
