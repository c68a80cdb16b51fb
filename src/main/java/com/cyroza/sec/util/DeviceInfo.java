package com.cyroza.sec.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DeviceInfo {

    /**
     * Current local time, e.g. 2024-05-01 13:45:10 (scan log time).
     */
    public static String getTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Current local day, e.g. 2024-05-01; one value per day.
     */
    public static String getDate() {
        return format("yyyy-MM-dd");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
