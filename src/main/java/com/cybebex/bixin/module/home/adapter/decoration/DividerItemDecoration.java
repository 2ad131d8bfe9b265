/*
 * Reserves a strip under every item in getItemOffsets and paints it light grey in onDraw. The
 * strip spans the list's width inside its left and right padding.
 */
package com.cybebex.bixin.module.home.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a one-pixel line under each row of a vertical list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    /**
     * Read by both getItemOffsets and onDraw, so the painted strip fills exactly the reserved gap.
     * Changing one without the other makes the line overlap the next row or leaves a blank gap.
     */
    private final int mHeight = 1;

    public DividerItemDecoration(Context context) {
        mPaint.setColor(Color.parseColor("#EEEEEE"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Example: a child whose bottom is 120 gets a rect from 120 to 121, the one pixel
            // reserved under it.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
