/*
 * Checks ViewPagerLineIndicator's default colours, with NATIVE graphics so drawing into a Bitmap
 * gives real pixels. pager builds a ViewPager whose adapter gives only a page count and titles.
 * One test lays the indicator out before attaching a four-page pager, then checks the tab text
 * colours and one pixel of the line. The other attaches an empty pager and expects no tabs.
 */
package com.cybebex.bixin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** The pager's tab strip with its indicator line, in its default colours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPagerLineIndicatorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ViewPager pager(int pages) {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return pages; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            // Titles run 第1页, 第2页 and so on, from position + 1.
            @Override public CharSequence getPageTitle(int position) { return "第" + (position + 1) + "页"; }
        });
        return pager;
    }

    @Test
    public void tabsAndIndicatorShowInTheDefaultColoursAlsoWhenLaidOutBeforeThePager() {
        ViewPagerLineIndicator indicator = new ViewPagerLineIndicator(context);
        // Measured and laid out at 1080 by 100 before setViewPager, the order the test name
        // covers.
        indicator.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        indicator.layout(0, 0, 1080, 100);
        indicator.setViewPager(pager(4));
        // Tab 0 is current and must take the first colour; tab 1 the other.
        assertEquals(0xFFD6B585, ((TextView) indicator.getChildAt(0)).getCurrentTextColor()); // the current tab
        assertEquals(0xFFAAAAAA, ((TextView) indicator.getChildAt(1)).getCurrentTextColor());
        Bitmap shown = Bitmap.createBitmap(1080, 100, Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(shown));
        // 1080 / 4 = 270 px per tab, so x 135 is the middle of the first tab and y 99 the last row
        // of the 100 px height.
        assertEquals(0xFFD6B585, shown.getPixel(135, 99)); // the line under the first of four 270 px tabs
    }

    @Test
    public void aPagerWithNoPagesYetGetsNoTabs() {
        ViewPagerLineIndicator indicator = new ViewPagerLineIndicator(context);
        // A count of 0 must create no child views.
        indicator.setViewPager(pager(0));
        assertEquals(0, indicator.getChildCount());
    }
}
