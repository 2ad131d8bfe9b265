/*
 * Draws section headers for a list of City items in a RecyclerView. getItemOffsets opens a gap
 * above positions 0 and 1 and above each later item whose section differs from the previous one.
 * onDraw writes the section text into those gaps for the visible children. onDrawOver paints a
 * pinned header for the first visible item and shifts it upward as the next section's first item
 * comes near. All three index mData by layout position, so the list must follow the adapter's
 * order; setData replaces it, and positions 0 and 1 are drawn with icons beside their text.
 */
package com.cybebex.bixin.module.home.adapter.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.module.home.bean.City;
import com.cybebex.bixin.utils.DimensUtil;

import java.util.List;

public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Shared by all three callbacks; if it is null or empty, every callback skips drawing and all
     * offsets stay at zero.
     */
    private List<City> mData;

    /**
     * Height of the pinned header band and of the top gap reserved at positions 0 and 1; it is
     * also used to centre text vertically.
     */
    private int mSectionHeight;
    private int mBgColor;
    private int mTextSize;
    private int mTextColor;
    private Paint mBgPaint;
    private TextPaint mTextPaint;
    private Rect mBounds;

    /**
     * 20dp; used as the left inset of items past position 1 and as their top gap when they start a
     * new section.
     */
    private int otherHeight;

    private Context context;

    public SectionItemDecoration(Context context, List<City> data) {
        this.context = context;
        mData = data;
        TypedValue typedValue = new TypedValue();

        mBgColor = context.getResources().getColor(R.color.white);
        mSectionHeight = DimensUtil.dip2px(context, 30);

        mTextSize = DimensUtil.dip2px(context, 12);
        mTextColor = context.getResources().getColor(R.color.tab_unsele);

        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(mBgColor);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);

        mBounds = new Rect();
        otherHeight = DimensUtil.dip2px(context,20);
    }

    public void setData(List<City> data) {
        mData = data;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // layout position of the item
            int position = params.getViewLayoutPosition();

            // Children whose layout position falls outside mData are skipped, so a list shorter
            // than the adapter does not throw.
            if (null == mData || mData.isEmpty()
                    || position > mData.size() - 1
                    || position <= -1) {
                continue;
            }
            // 第一个位置以及section跟前一个不一样时绘制
            if (position == 0) {
                drawSection(c, left, right, view, params, position,parent);
            } else if (mData.get(position).getSection() != null &&
                    !mData.get(position).getSection().equals(mData.get(position - 1).getSection())){
                drawSection(c, left, right, view, params, position,parent);
            }
        }
    }

    // 每个section的位置默认在itemView往上偏移相应的height
    private void drawSection(Canvas c, int left, int right, View view, RecyclerView.LayoutParams params, int position, RecyclerView parent) {
        // The text bounds give the label height for vertical centring, and the baseline sits
        // mSectionHeight/2 - height/2 above the item's top-margin edge; with a 90px section and
        // 30px text, that is 30px above it.
        mTextPaint.getTextBounds(mData.get(position).getSection(), 0, mData.get(position).getSection().length(), mBounds);

        // Position 1 gets the hot-city icon 12dp from the left, with the text after it plus 3dp
        // and the baseline lowered by the icon height; the bitmap is decoded on every draw.
        if (position == 1){
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.hot_city_icon);
            c.drawBitmap(bitmap,
                    DimensUtil.dip2px(context, 12), view.getTop() - params.topMargin - (mSectionHeight / 2 - mBounds.height() / 2), mTextPaint);
            c.drawText(mData.get(position).getSection(), view.getPaddingLeft() + bitmap.getWidth() + DimensUtil.dip2px(context, 3), view.getTop() - params.topMargin - (mSectionHeight / 2 - mBounds.height() / 2)+bitmap.getHeight(), mTextPaint);
        }else {
            c.drawText(mData.get(position).getSection(), view.getPaddingLeft(), view.getTop() - params.topMargin - (mSectionHeight / 2 - mBounds.height() / 2), mTextPaint);
        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // The pinned header always shows the section of the first visible item.
        int position = layoutManager.findFirstVisibleItemPosition();
        // firstVisibleItemPosition为-1时不做处理
        if (position < 0) {
            return;
        }

        if (mData == null || mData.isEmpty()) {
            return;
        }

        String section = mData.get(position).getSection();
        View childView = parent.findViewHolderForLayoutPosition(position).itemView;
        boolean flag = false;
        // c是否移动了
        if (position + 1 < mData.size() && section != null && !section.equals(mData.get(position + 1).getSection())
                && childView.getHeight() + childView.getTop() < mSectionHeight) {
            // When the next item starts another section and this item's bottom is above
            // mSectionHeight, the canvas moves up so the new section pushes this header out. For
            // an item 100px tall at top -60 with 90px sections, the shift is 100 - 60 - 90 =
            // -50px. flag pairs this save with the restore below.
            c.save();
            flag = true;
            c.translate(0, childView.getHeight() + childView.getTop() - mSectionHeight);
        }

        // 绘制背景
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop()+mSectionHeight, mBgPaint);

        // Measures the label for the same vertical centring as drawSection, here counted from the
        // parent's top padding plus the band height.
        mTextPaint.getTextBounds(section, 0, section.length(), mBounds);
        // The current-city icon is used for position 0, and position 1 swaps in the hot-city icon.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.current_city);
        if (position == 0){
            c.drawBitmap(bitmap,
                    DimensUtil.dip2px(context, 12),
                    parent.getPaddingTop() + mSectionHeight - (mSectionHeight / 2 - mBounds.height() / 2),
                    mTextPaint);
            // The text starts 3dp right of the icon, with its baseline lowered by the icon height
            // divided by 1.15.
            c.drawText(section,
                    childView.getPaddingLeft() + bitmap.getWidth() + DimensUtil.dip2px(context, 3),
                    parent.getPaddingTop() + mSectionHeight - (mSectionHeight / 2 - mBounds.height() / 2) +
                            bitmap.getHeight()/1.15f,
                    mTextPaint);
        }else if (position == 1){
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.hot_city_icon);
            c.drawBitmap(bitmap,
                    DimensUtil.dip2px(context, 12),
                    parent.getPaddingTop() + mSectionHeight - (mSectionHeight / 2 - mBounds.height() / 2),
                    mTextPaint);
            c.drawText(section,
                    childView.getPaddingLeft() + bitmap.getWidth() + DimensUtil.dip2px(context, 3),
                    parent.getPaddingTop() + mSectionHeight - (mSectionHeight / 2 - mBounds.height() / 2) +
                            bitmap.getHeight()/1.15f,
                    mTextPaint);
        }else {
            // Sections past position 1 are drawn as text only, starting at the child's left
            // padding.
            c.drawText(section,
                    childView.getPaddingLeft(),
                    parent.getPaddingTop() + mSectionHeight - (mSectionHeight / 2 - mBounds.height() / 2),
                    mTextPaint);
        }


        if (flag) {
            c.restore();
        }
    }

    // 调整item的内置边距
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super zeroes outRect, so items that hit the early return get no offsets.
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();

        if (null == mData || mData.isEmpty()
                || position > mData.size() - 1
                || position <= -1) {
            return;
        }

        // Positions 0 and 1 always get a 15dp left inset and a full mSectionHeight top gap. Later
        // positions get otherHeight on the left, plus an otherHeight top gap only when their
        // section differs from the previous item's.
        if (position != 0 && position != 1) {
            if (mData.get(position).getSection() != null &&
                    !mData.get(position).getSection().equals(mData.get(position - 1).getSection())){
                outRect.set(otherHeight, otherHeight, 0, 0);
            } else {
                outRect.set(otherHeight, 0, 0, 0);
            }
        } else {
            outRect.set(DimensUtil.dip2px(context, 15), mSectionHeight, 0, 0);
        }

    }
}
