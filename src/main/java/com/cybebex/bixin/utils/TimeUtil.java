package com.cybebex.bixin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Time of a message (milliseconds).
     */
    public static String getTimeFormat(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * Visit time of a Unix time in seconds.
     */
    public static String getTimeByMill(String seconds) {
        return format("yyyy-MM-dd HH:mm", Long.parseLong(seconds) * 1000);
    }

    /**
     * Date and time of a Unix time in seconds, separated by two spaces.
     */
    public static String getTimeByMill2(String seconds) {
        return format("MM-dd  HH:mm", Long.parseLong(seconds) * 1000);
    }

    public static String getCurrentSystemData() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }
}
