package com.cybebex.bixin.config;

public class Constants {
    /**
     * versionCode of the running app, set by the launch screen.
     */
    public static int versionCode;
}
