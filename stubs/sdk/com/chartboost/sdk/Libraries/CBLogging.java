// Stand-in for the Chartboost SDK: logging levels.
package com.chartboost.sdk.Libraries;

public final class CBLogging {
    private CBLogging() {
    }

    public enum Level {
        NONE,
        ALL
    }
}
