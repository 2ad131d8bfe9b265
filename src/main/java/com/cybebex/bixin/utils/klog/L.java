/*
 * Thin wrappers over android.util.Log under one shared tag; each call logs only when
 * BuildConfig.DEBUG is true, so release builds print nothing.
 */
package com.cybebex.bixin.utils.klog;

import android.util.Log;

import com.cybebex.bixin.BuildConfig;

/**
 * Logging, only in debug builds.
 */
public class L {

    private static final String TAG = "bixin";

    public static void a(String msg) {
        // ASSERT is the highest log priority, so these lines stay visible under strict logcat
        // filters.
        if (BuildConfig.DEBUG) Log.println(Log.ASSERT, TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) Log.i(tag, msg);
    }
}
