/*
 * Spaces grid items evenly by splitting each horizontal gap between neighbouring columns according
 * to the item's column index.
 */
package com.cybebex.bixin.module.home.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;
    private int mSpace;
    public GridItemDecoration(int spanCount, int space) {
        mSpanCount = spanCount;
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int column = pos % mSpanCount;
        // With spanCount 3 and space 30, columns get left/right 0/20, 10/10 and 20/0, so each item
        // gives up 20px and every gap is equal.
        outRect.left = mSpace * column / mSpanCount;
        outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
        // Items in the first row get no top gap.
        if (pos >= mSpanCount) {
            outRect.top = mSpace;
        }
    }
}
