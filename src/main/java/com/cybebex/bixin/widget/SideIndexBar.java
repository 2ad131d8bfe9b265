/*
 * Vertical strip of 29 index labels, split into equal rows over the view's height minus padding
 * and the navigation bar height. onDraw writes each label centred in its row and highlights the
 * current one. onTouchEvent maps the finger's y position to a row; on each change of row it sets
 * the current index, shows the label in the optional overlay and tells the listener. Lifting or
 * cancelling clears the highlight and hides the overlay. setOverlayTextView returns this so it can
 * be chained.
 */
package com.cybebex.bixin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index of the city picker ("定位", "热门", A to Z, "#"). Touching or sliding over it
 * reports the index under the finger and shows it in the overlay text view until the finger lifts.
 */
public class SideIndexBar extends View {

    /**
     * Row order is fixed: "定位" is row 0, "热门" row 1, A row 2 through Z row 27, and "#" row 28; the
     * listener receives this position.
     */
    private static final String[] INDEX_ITEMS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String index, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int navigationBarHeight;
    /**
     * -1 means no row is touched, so no label is highlighted.
     */
    private int currentIndex = -1;
    private TextView overlayTextView;
    private OnIndexTouchedChangedListener onIndexChangedListener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 11sp, using scaledDensity so the labels follow the user's font size setting.
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The navigation bar covers the bottom of the window; the index keeps clear of it. */
    public void setNavigationBarHeight(int height) {
        this.navigationBarHeight = height;
        invalidate();
    }

    public SideIndexBar setOverlayTextView(TextView overlay) {
        this.overlayTextView = overlay;
        return this;
    }

    public void setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        this.onIndexChangedListener = listener;
    }

    private float itemHeight() {
        // Row height: a view 640px high with a 60px navigation bar and no padding has 580/29 =
        // 20px rows; negative space is clamped to 0.
        return Math.max(0, getHeight() - navigationBarHeight - getPaddingTop() - getPaddingBottom()) / (float) INDEX_ITEMS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < INDEX_ITEMS.length; i++) {
            paint.setColor(i == currentIndex ? Color.parseColor("#6B46FF") : Color.parseColor("#666666"));
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // Subtracting half the sum of ascent (negative) and descent moves the baseline so the
            // middle of the text sits on centerY.
            canvas.drawText(INDEX_ITEMS[i], x, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = itemHeight();
                // Before layout there is no room, so the touch is consumed but no row is chosen
                // and nothing is divided by zero.
                if (itemHeight <= 0) {
                    return true;
                }
                // With 20px rows and no top padding, y=45 gives row 2, label A.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                // A finger slid above the strip or below its last row is clamped to the first or
                // last label.
                index = Math.max(0, Math.min(INDEX_ITEMS.length - 1, index));
                // Only a change of row notifies, so moving within one row does not repeat the
                // callback.
                if (index != currentIndex) {
                    currentIndex = index;
                    if (overlayTextView != null) {
                        overlayTextView.setVisibility(VISIBLE);
                        overlayTextView.setText(INDEX_ITEMS[index]);
                    }
                    if (onIndexChangedListener != null) {
                        onIndexChangedListener.onIndexChanged(INDEX_ITEMS[index], index);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 makes the next touch notify even when it lands on the same row.
                currentIndex = -1;
                if (overlayTextView != null) {
                    overlayTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
