/*
 * Adds a 10 dp top offset above each item, the first one included, converted to pixels once in the
 * constructor. Nothing is drawn, so the list's background shows through the gap.
 */
package com.cybebex.bixin.module.home.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cybebex.bixin.utils.DimensUtil;

/**
 * Spaces the rows of the filter panel: a gap above every row.
 */
public class FiltrateDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public FiltrateDecoration(Context context) {
        mSpace = DimensUtil.dip2px(context, 10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = mSpace;
    }
}
