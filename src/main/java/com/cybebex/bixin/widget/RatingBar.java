/*
 * Draws five stars in equal cells, grey underneath and amber filled from the left in proportion to
 * the rating, so 3.5 fills three stars and half of the fourth. setStar clamps the value to 0
 * through 5 and redraws. onMeasure sizes the stars from the height, and onDraw rebuilds one shared
 * star path for each cell. Touch is handled only while a listener is set and the view is enabled,
 * and it snaps the rating to whole stars from 1 to 5.
 */
package com.cybebex.bixin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars showing a rating; a part star is filled in part. With a change listener set,
 * touching the row sets the rating to the touched star and reports it.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private float star;
    private OnRatingChangeListener onRatingChangeListener;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.parseColor("#FFB400"));
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setStar(float star) {
        // Clamped so 7 becomes 5 and -1 becomes 0, which keeps each star's fill share in 0..1.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stars take the row's height; a wrapped width fits the five of them.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        // Default star size is 16dp; resolveSize lets an exact parent height, or a smaller at-most
        // bound, win over it.
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // The star size is what remains of the chosen height after padding: a 40px tall view with
        // 4px top and bottom padding gets 32px stars and asks for a width of 160px plus side
        // padding.
        size = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int width = resolveSize(size * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float starSize() {
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Stars are square, so the smaller of the cell width and the inner height is used; onDraw
        // then centres each star in its cell.
        return Math.min(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0) {
            return;
        }
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * cellWidth + (cellWidth - size) / 2;
            buildStar(left, top, size);
            canvas.drawPath(starPath, emptyPaint);
            // Share of star i to fill: with a rating of 3.5, i=3 gives 0.5, and i=4 gives -0.5,
            // which is clamped to 0.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                canvas.save();
                // Clipping to the left part of the square lets the amber star cover only the
                // filled share.
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star inside the square at (left, top) of the given size. */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        // The inner radius is 40% of the outer one, which sets how deep the star's notches are.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up at -90 degrees; even points lie on
            // the outer radius and odd points on the inner one.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onRatingChangeListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
            // The x position divided by the cell width, rounded up: in a 200px row with no padding
            // the cells are 40px, and x=90 gives ceil(2.25)=3 stars.
            int touched = cellWidth <= 0 ? 0 : (int) Math.ceil((event.getX() - getPaddingLeft()) / cellWidth);
            // A touch left of the first cell gives 0 or less and becomes 1, and one past the last
            // cell becomes 5, so touch never sets a zero rating.
            touched = Math.max(1, Math.min(STAR_COUNT, touched));
            // The listener is called only when the whole-star value changes, so sliding within one
            // star reports once.
            if (touched != star) {
                setStar(touched);
                onRatingChangeListener.onRatingChange(star);
            }
        }
        // All events are consumed while a listener is set, so MOVE and UP keep arriving after
        // DOWN.
        return true;
    }
}
