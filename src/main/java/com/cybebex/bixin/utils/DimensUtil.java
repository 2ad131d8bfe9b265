/*
 * Converts dp to pixels and reads display and view sizes from the given context's resources.
 */
package com.cybebex.bixin.utils;

import android.content.Context;
import android.view.View;

public class DimensUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height the view wants, measured without limits.
     */
    public static int getHeight(View view) {
        // The same unbounded spec is used for the width too, so measure() sets the view's width as
        // well as its height.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}
