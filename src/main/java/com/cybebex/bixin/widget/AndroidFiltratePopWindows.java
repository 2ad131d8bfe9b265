package com.cybebex.bixin.widget;

import android.content.Context;

/**
 * Drop-down popup of the filter panel of the technician page; placed like the sort popup.
 */
public class AndroidFiltratePopWindows extends AndroidNougatPopWindows {

    public AndroidFiltratePopWindows(Context context) {
        super(context);
    }
}
