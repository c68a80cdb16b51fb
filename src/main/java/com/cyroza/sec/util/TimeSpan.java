/*
 * Holds a start and end time in milliseconds, both set by the caller, and formats their
 * difference.
 */
package com.cyroza.sec.util;

import java.text.DecimalFormat;

/**
 * Timer
 */

public final class TimeSpan {
    public long startTime;
    public long endTime;

    // under a minute as 3.0s, otherwise as 1m2s
    public final String format() {

        long duration = duration();
        if (duration < 60000L) {
            return new DecimalFormat("######0.0").format(duration / 1000.0) + "s";
        } else {
            // For example, 62500 ms gives 62500 % 60000 / 1000 = 2 seconds and 1 minute, formatted
            // as 1m2s, and the half second is dropped.
            int second = (int) (duration % 60000L / 1000L);
            long minute = duration / 60000L;
            return minute + "m" + second + "s";
        }
    }

    private long duration() {
        return endTime - startTime;
    }
}
