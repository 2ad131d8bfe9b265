/*
 * Reads package facts and a device identifier through the PackageManager and the secure settings.
 */
package com.cybebex.bixin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class DeviceUtil {

    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, when the package lookup fails.
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // A NameNotFoundException from the lookup is the only signal that the package is
            // absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Device id (the IMEI is not readable by apps; the Android id stands for it).
     */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        // The Android id comes from the secure settings rather than from any telephony identifier.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
