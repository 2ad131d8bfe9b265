/*
 * Stores key/value settings for the app in one private preferences file, opened through
 * App.getContext() on every call. Writes use apply(), so later reads in the process see them at
 * once while the disk write happens in the background.
 */
package com.cybebex.bixin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cybebex.bixin.app.App;

/**
 * The app's stored settings (one preferences file).
 */
public class PreferenceHelper {

    private static SharedPreferences prefs() {
        // Requires App's context to be available; the file name and MODE_PRIVATE are the same for
        // every call, so all helpers share one file.
        return App.getContext().getSharedPreferences("bixin", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() updates memory at once and writes the file asynchronously.
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Removing an absent key does nothing.
     */
    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
