/*
 * Draws a row of round dots, one per page, with the dot of the selected page white and the rest
 * gray. The constructor empties the layout, adds count dots and selects page 0. After that only
 * onPageSelected changes the highlight, so the object must be registered on the pager as its page
 * change listener.
 */
package com.cybebex.bixin.module.technician.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Puts one dot per page into the given LinearLayout and highlights the dot of the current page.
 */
public class PageIndicator implements ViewPager.OnPageChangeListener {

    private final View[] dots;

    public PageIndicator(Context context, LinearLayout dotLayout, int count) {
        dots = new View[count];
        // This is 6 dp in pixels. At density 3.0 it gives 18 px dots with 9 px margins on each
        // side.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        dotLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dotLayout.addView(dot, lp);
            dots[i] = dot;
        }
        select(0);
    }

    /**
     * Each call builds a fresh oval drawable for every dot. A position outside 0..count-1 leaves
     * all dots gray.
     */
    private void select(int position) {
        for (int i = 0; i < dots.length; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.GRAY);
            dots[i].setBackground(shape);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
