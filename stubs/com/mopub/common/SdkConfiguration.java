package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

/** Stand-in for MoPub's SDK settings; only the log level is kept. */
public class SdkConfiguration {

    final MoPubLog.LogLevel logLevel;

    private SdkConfiguration(MoPubLog.LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public static class Builder {

        private MoPubLog.LogLevel mLogLevel = MoPubLog.LogLevel.INFO;

        /**
         * The ad unit id is ignored in this stub, while the real builder keeps it for
         * initialization.
         */
        public Builder(String adUnitId) {
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            mLogLevel = logLevel;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(mLogLevel);
        }
    }
}
