package com.facebook;

/** Stand-in for the Facebook SDK's logging kinds. */
public enum LoggingBehavior {
    /**
     * Facebook's enum has more values.
     */
    REQUESTS
}
