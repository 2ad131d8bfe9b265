/*
 * Checks with Robolectric how BaseActivity places a subclass's layout. TitledAct keeps the default
 * title bar and sets its middle text in initViews, and PlainAct turns that title bar off. Each
 * test starts its activity through setupActivity, which runs create, start and resume, and then
 * looks views up by id to see where the child layout ended up.
 */
package com.cybebex.bixin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cybebex.bixin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class TitledAct extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme has to come before super.onCreate so the theme is in place when views are
            // inflated.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getChildInflateLayout() {
            // This framework layout holds a TextView with id text1, so the tests can find the
            // child content by android.R.id.text1.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initViews() {
            setTitleMiddleText("我的地址");
        }
    }

    public static class PlainAct extends TitledAct {
        @Override
        protected boolean isUseDefaultTitleLayout() {
            return false;
        }
    }

    @Test
    public void defaultTitleBarShowsMiddleTextAboveTheScreen() {
        TitledAct act = Robolectric.setupActivity(TitledAct.class);
        assertEquals("我的地址", ((TextView) act.findViewById(R.id.public_title_middle)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.public_title_layout).getVisibility());
        // initViews sets only the middle text, so the right-hand title view is expected to stay
        // hidden.
        assertEquals(View.GONE, act.public_title_right.getVisibility());
        // The child layout must sit inside public_content, below the title bar, and not elsewhere
        // in the window.
        assertNotNull(act.findViewById(R.id.public_content).findViewById(android.R.id.text1));
    }

    @Test
    public void withoutDefaultTitleOnlyTheScreenIsShown() {
        PlainAct act = Robolectric.setupActivity(PlainAct.class);
        // With the default title off, the title layout is absent from the hierarchy, not merely
        // hidden.
        assertNull(act.findViewById(R.id.public_title_layout));
        assertNotNull(act.findViewById(android.R.id.text1));
    }
}
