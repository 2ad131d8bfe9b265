/*
 * ViewPager subclass with the two standard view constructors, for code and for XML inflation; it
 * adds no behaviour of its own.
 */
package com.cybebex.bixin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the full-screen photo viewer.
 */
public class PhotoViewViewPage extends ViewPager {

    public PhotoViewViewPage(Context context) {
        super(context);
    }

    public PhotoViewViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
