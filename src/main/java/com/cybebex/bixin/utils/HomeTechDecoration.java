package com.cybebex.bixin.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of the home page's grid: the gap is the given share of the screen width, between
 * columns and between rows; outer edges get none.
 */
public class HomeTechDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public HomeTechDecoration(Context context, double widthRatio) {
        mSpace = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int pos = parent.getChildAdapterPosition(view);
        int column = pos % spanCount;
        outRect.left = mSpace * column / spanCount;
        outRect.right = mSpace - (column + 1) * mSpace / spanCount;
        if (pos >= spanCount) {
            outRect.top = mSpace;
        }
    }
}
