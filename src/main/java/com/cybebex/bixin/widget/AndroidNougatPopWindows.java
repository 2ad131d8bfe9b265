package com.cybebex.bixin.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Drop-down popup (the sort list of the technician page). From Android 7.0 a MATCH_PARENT popup
 * shown with showAsDropDown covers the whole screen, anchor included; here its height is cut to the
 * space below the anchor.
 */
public class AndroidNougatPopWindows extends PopupWindow {

    /**
     * The context may be null (a fragment builds its popups before it is attached); the popup
     * takes its context from the content view set later.
     */
    public AndroidNougatPopWindows(Context context) {
        super();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
