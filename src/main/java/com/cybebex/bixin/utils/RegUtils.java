package com.cybebex.bixin.utils;

public class RegUtils {

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isMobileRight(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
