package com.cybebex.bixin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.InputFilter;

public class CommonUtil {

    /**
     * Customer service number.
     */
    private static final String SERVICE_PHONE = "4000000000";

    /**
     * Opens the dialer with the customer service number.
     */
    public static void callPhone(Activity activity) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE)));
    }

    /**
     * Turns \\uXXXX escapes in s into their characters.
     */
    public static String decode(String s) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            if (s.startsWith("\\u", i) && i + 6 <= s.length()) {
                try {
                    sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            // Reached for plain characters and for escapes whose four characters are not hex; only
            // the backslash is copied and scanning resumes at the next character.
            sb.append(s.charAt(i++));
        }
        return sb.toString();
    }

    /**
     * Network type: 0 none, 1 wifi, 2 mobile.
     */
    public static int getAPNType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean isNetworkConnected(Context context) {
        return getAPNType(context) != 0;
    }

    /**
     * Drops emoji (surrogate pairs and other symbols) from typed text.
     */
    public static InputFilter getInputFilterProhibitEmoji() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            boolean changed = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Character.isSurrogate drops both halves of every supplementary-plane character,
                // not only emoji.
                if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                    changed = true;
                } else {
                    sb.append(c);
                }
            }
            // Returning null tells the framework to keep the typed text unchanged; the filtered
            // string replaces it only when something was dropped.
            return changed ? sb.toString() : null;
        };
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the package lookup fails.
            return 0;
        }
    }

    /**
     * Whether the activity in front of the app has the given simple class name.
     */
    public static boolean isForeground(Context context, String className) {
        Activity top = ActivityManager.getCurrentActivity();
        // Compares simple names only, so activities with the same simple name in different
        // packages both match; false when no activity is resumed.
        return top != null && top.getClass().getSimpleName().equals(className);
    }

    /**
     * Whether the service with the given class name is running.
     */
    public static boolean isServiceWork(Context context, String serviceName) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (android.app.ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            // Matches the fully qualified class name, unlike isForeground's simple name.
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }
}
