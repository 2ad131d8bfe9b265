/*
 * Draws a row of text tabs for a ViewPager, with a sliding line under the selected one.
 * setViewPager adds a page-change listener and builds one TextView per adapter page. Page scrolls
 * call scroll, which moves the line and, when there are more tabs than fit, scrolls the row; page
 * selection recolors the tabs. The tab width used by onSizeChanged, scroll and dispatchDraw is the
 * view width divided by the visible tab count, so that count must be positive by the time the view
 * is sized or scrolled. Styling comes from XML attributes in the constructor, and the text setters
 * only affect tabs built afterward.
 */
package com.cybebex.bixin.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cybebex.bixin.R;

import java.util.List;

public class ViewPagerLineIndicator extends LinearLayout {


    /**
     * 自动显示的tab数量,取adapter的数量
     */
    private static final int AUTO_VISIBLE_TAB_COUNT = -1;

    /**
     * 默认的指示器颜色
     */
    private static final int DEFAULT_INDICATOR_COLOR = 0xFFD6B585;

    /**
     * tab文字默认颜色
     */
    private static final int DEFAULT_TAB_TEXT_COLOR = 0xFFAAAAAA;

    /**
     * 默认的指示器高度为 3dp,按屏幕密度换算成像素进行绘制
     */
    private static final int DEFAULT_INDICATOR_THICKNESS = 3;

    /**
     * 默认的tab 文字大小 13sp
     */
    private static final int DEFAULT_TAB_TEXT_SIZE = 13;
    /**
     * tab 文字高亮显示的颜色
     */
    private int mTableTextHighlightColor = DEFAULT_INDICATOR_COLOR;

    /**
     * 显示的tab的数量
     */
    private int mVisibleTabCount;

    /**
     * tab文字的大小
     */
    private int mTabTextSize;

    /**
     * tab文字的颜色
     */
    private ColorStateList mTabTextColor;

    /**
     * 绘制指示器的画笔
     */
    private Paint mPaint;

    /**
     * 指示器的高度
     */
    private int mIndicatorThickness;

    /**
     * 绘制指示器的颜色
     */
    private int mIndicatorColor = DEFAULT_INDICATOR_COLOR;


    /**
     * 每一个tab的宽度
     */
    private int mTabWidth;

    /**
     * 指示器移动的距离
     */
    private int mTranslationX;

    /**
     * viewpager
     */
    private ViewPager mViewPager;
    /**
     * 绘制tab下线的画笔
     */
    private Paint mLinePaint;

    /**
     * tab下线颜色
     */
    private int mTabLineColor = DEFAULT_TAB_TEXT_COLOR;


    /**
     * 是否显示tab线
     */
    private boolean mTabLineShow = false;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth;


    /**
     * Passes null attributes, so every styled value falls back to its default.
     */
    public ViewPagerLineIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerLineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 13 sp to pixels using the font scale, for example 39 px where the scaled
        // density is 3; an XML value read below replaces it.
        mTabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TAB_TEXT_SIZE, metrics);
        // Multiplies 3 dp by the density and truncates the result: 3 × 2.75 = 8.25 gives 8 px.
        mIndicatorThickness = (int) (DEFAULT_INDICATOR_THICKNESS * metrics.density);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerLineIndicator);

        // Defaults to AUTO (-1), which setViewPager replaces with the adapter's page count.
        mVisibleTabCount = a.getInt(R.styleable.ViewPagerLineIndicator_visibleTabCount, AUTO_VISIBLE_TAB_COUNT);
        mTabTextSize = (int) a.getDimension(R.styleable.ViewPagerLineIndicator_tabTextSize, mTabTextSize);
        // Read before recycle but applied afterward, with a fallback color when the attribute is
        // absent.
        ColorStateList textColor = a.getColorStateList(R.styleable.ViewPagerLineIndicator_tabTextColor);

        mTableTextHighlightColor = a.getColor(R.styleable.ViewPagerLineIndicator_tableTextHighlightColor, mTableTextHighlightColor);

        // 设置指示器的高度,默认是3dp
        mIndicatorThickness = (int) a.getDimension(R.styleable.ViewPagerLineIndicator_indicatorThickness, mIndicatorThickness);
        mIndicatorColor = a.getColor(R.styleable.ViewPagerLineIndicator_indicatorColor, mIndicatorColor);
        mTabLineShow = a.getBoolean(R.styleable.ViewPagerLineIndicator_tabLineShow, mTabLineShow);
        mTabLineColor = a.getColor(R.styleable.ViewPagerLineIndicator_tabLineColor, mTabLineColor);
        a.recycle();
        // 如果tab文字没有设置颜色,设置一个默认的颜色
        mTabTextColor = textColor != null ? textColor : ColorStateList.valueOf(DEFAULT_TAB_TEXT_COLOR);
        // The stroke width is the line thickness because dispatchDraw draws the indicator as a
        // single horizontal line.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mIndicatorColor);
        mPaint.setStrokeWidth(mIndicatorThickness);
        // The underline paint is created only when the flag is set at inflation; dispatchDraw
        // checks the same flag before using it.
        if(mTabLineShow){
            mLinePaint = new Paint();
            mLinePaint.setAntiAlias(true);
            mLinePaint.setColor(mTabLineColor);
            // The underline stroke is a fixed 2 px and is not scaled by density.
            mLinePaint.setStrokeWidth(2);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Needs a non-zero visible count here. If setViewPager has not yet resolved AUTO (-1), the
        // width comes out negative until setViewPager works it out again. A 1080 px view with 4
        // visible tabs gives 270 px per tab.
        mTabWidth = w / mVisibleTabCount;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Moves the origin to the bottom edge so both lines run along it, with each stroke
        // centered on that edge.
        canvas.save();
        canvas.translate(0, getHeight());
        if(mTabLineShow){
            // Spans mScreenWidth, which stays 0 until populateTabData calls getScreenWidth.
            canvas.drawLine(0, 0, mScreenWidth, 0, mLinePaint);
        }
        // Shifts by the offset that scroll computed. This is in content coordinates, so a
        // container scrollTo moves the line together with the tabs.
        canvas.translate(mTranslationX, 0);
        canvas.drawLine(0, 0, mTabWidth, 0, mPaint);
        canvas.restore();
        // Children are drawn after the lines, so tab text paints over them.
        super.dispatchDraw(canvas);

    }


    /**
     * Also caches the display width in mScreenWidth for the underline.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        return mScreenWidth;
    }

    public void scroll(int position, float positionOffSet) {
        int tabWidth = mTabWidth;
        // For example, 270 px tabs at position 2 with offset 0.5 give 540 + 135 = 675 px.
        mTranslationX = (int) (position * tabWidth + tabWidth * positionOffSet);

        // 只有tab数量多于可见数量,且滑到倒数可见位置之后,容器才跟随移动
        if (position >= (mVisibleTabCount - 2) && getChildCount() > mVisibleTabCount) {

            // 如果可见 tab 数量只有一个
            if (mVisibleTabCount == 1) {
                // With one visible tab, the row scrolls exactly with the indicator, which keeps
                // the line at the left edge.
                scrollTo((int) (position * mTabWidth + positionOffSet * mTabWidth), 0);
            } else if (position < getChildCount() - 2) {
                // Holds the indicator at the second-to-last visible slot. With 4 visible tabs, 6
                // tabs in all, 270 px tabs, position 2 and offset 0.5, the scroll is 540 − 540 +
                // 135 = 135 px. Once the position reaches the last two tabs, no scrollTo is
                // issued, so the row keeps its last offset.
                scrollTo((int) (position * mTabWidth - (mVisibleTabCount - 2) * mTabWidth + positionOffSet * mTabWidth), 0);
            }

        }

        // Redraws so dispatchDraw picks up the new mTranslationX.
        invalidate(); // 重绘

    }

    /**
     * 设置viewPager
     *
     * @param mViewPager
     */
    public void setViewPager(ViewPager mViewPager) {
        // Stored even when null. With no pager or no adapter, no listener or tabs are set up.
        this.mViewPager = mViewPager;

        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly during drags and settling, with position as the left page and
                // an offset from 0 toward 1.
                scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                setTextViewHighlight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // AUTO is resolved only once, from the adapter count at this moment, and stays AUTO while
        // the adapter has no pages. A view already laid out gets its tab width from it here.
        if (mVisibleTabCount == AUTO_VISIBLE_TAB_COUNT && mViewPager.getAdapter().getCount() > 0) {
            mVisibleTabCount = mViewPager.getAdapter().getCount();
            mTabWidth = getWidth() / mVisibleTabCount;
        }

        // Rebuilds all tab views and highlights the pager's current item.
        populateTabData();
    }

    /**
     * 遍历Adapter生成tabs
     */
    private void populateTabData() {

        // Clears tabs from any earlier call so that child indices and tags stay aligned with page
        // indices.
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();

        // 获取adapter的数量
        int size = adapter.getCount();
        // Tab width comes from the display width, while the indicator width in onSizeChanged comes
        // from the view's own width; the two match when the view spans the screen.
        int tabWidth = getScreenWidth() / mVisibleTabCount;
        for (int i = 0; i < size; i++) {

            View tv = generateTextView(adapter.getPageTitle(i), tabWidth);
            // The tag holds the page index, which the click listener reads back.
            tv.setTag(i);
            tv.setOnClickListener(mTabOnClickListener);
            addView(tv);

        }
        // 设置高亮
        setTextViewHighlight(mViewPager.getCurrentItem());
    }

    /**
     * 设置每个View的点击事件
     */
    View.OnClickListener mTabOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Selecting the page triggers onPageSelected, which recolors the tabs; the cast
            // expects the Integer tag set in populateTabData.
            mViewPager.setCurrentItem((Integer) v.getTag());
        }
    };


    /**
     * 生成对应的textView
     *
     * @param text
     * @param tabWidth
     * @return
     */
    private View generateTextView(CharSequence text, int tabWidth) {
        TextView tv = new TextView(getContext());
        // Uses LinearLayout params, then replaces the width with the fixed tab width so every tab
        // gets the same size.
        ViewGroup.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(mTabTextColor);
        tv.setText(text);
        // The size is already in pixels, so it is not scaled a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
        if (lp instanceof LayoutParams) {
            ((LayoutParams) lp).width = tabWidth;
        }
        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * 根据title重新生成tab
     *
     * @param titles title
     */
    private void generateTitleView(List<String> titles) {

        // These tabs are laid out by weight: the weight sum equals the title count, and each tab
        // has width 0 and weight 1, so the row splits evenly. They get no tag or click listener.
        if (getChildCount() > 0) {
            this.removeAllViews();
        }

        int count = titles.size(); // 获取title的数量

        setWeightSum(count); // 根据数量设置

        for (int i = 0; i < count; i++) {

            TextView tv = new TextView(getContext());

            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);

            lp.weight = 1;

            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(mTabTextColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
            tv.setText(titles.get(i));
            tv.setLayoutParams(lp);

            addView(tv);

        }

    }


    /**
     * 重新设置文本颜色
     */
    private void resetTextViewColor() {

        // Restores the normal color on every TextView child before a new highlight is applied.
        for (int i = 0; i < getChildCount(); i++) {

            View view = getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(mTabTextColor);
            }
        }
    }

    /**
     * 高亮文本
     *
     * @param pos 当前显示页面的位置.
     */
    private void setTextViewHighlight(int pos) {

        if (getChildCount() < 1 || pos == -1) {
            return;
        }
        resetTextViewColor();

        // getChildAt returns null for an index past the last tab, which fails the instanceof
        // check, so no tab is highlighted.
        View view = getChildAt(pos);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(mTableTextHighlightColor);
        }
    }

    // ------所有需要对外提供的配置函数--------------
    // 需要定义的配置参数有:
    // 1.要显示的Tab的数量
    // 2.tab文本的字体大小和颜色,选中Tab的时候文本的颜色
    // 3.指示器的高度,颜色

    public void setIndicatorColor(int color) {
        this.mIndicatorColor = color;
        // Updates the paint directly, so the new color shows on the next draw.
        mPaint.setColor(color);

    }

    /**
     * 设置显示的tab数量
     *
     * @param count 显示的tab数量
     */

    public void setVisibleTabCount(int count) {
        // Existing widths are not recomputed here. Tabs pick up the count when setViewPager
        // rebuilds them, and the indicator picks it up when onSizeChanged runs.
        this.mVisibleTabCount = count;
    }


    /**
     * 设置tab文字的大小
     *
     * @param textSize
     */
    public void setTabTextSize(int textSize) {
        // The value is in pixels and affects only tabs created after this call.
        this.mTabTextSize = textSize;
    }


    /**
     * 设置tab文字的颜色
     *
     * @param color
     */
    public void setTabTextColor(int color) {
        this.mTabTextColor = ColorStateList.valueOf(color);
    }


    public void setTabTextColor(ColorStateList textColor) {
        this.mTabTextColor = textColor;
    }

    /**
     * 设置高亮的颜色
     *
     * @param highlightColor
     */
    public void setTableTextHighlightColor(int highlightColor) {
        // Takes effect at the next highlight change.
        this.mTableTextHighlightColor = highlightColor;
    }

    /**
     * 设置指示器的高度
     *
     * @param indicatorThickness
     */
    public void setIndicatorThickness(int indicatorThickness) {

        // Takes dp, unlike the XML attribute, which is already a dimension: 2 dp at density 3
        // gives 6 px.
        this.mIndicatorThickness = (int) (indicatorThickness * getResources().getDisplayMetrics().density);
        mPaint.setStrokeWidth(mIndicatorThickness);
    }


}
