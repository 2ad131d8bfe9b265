/*
 * Reads the system navigation bar height from the platform's resources.
 */
package com.cybebex.bixin.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimension resource.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
