package com.cybebex.bixin.module.self;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.module.self.act.CommonWebViewAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The common web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Test
    public void backAfterFollowingALinkStepsBackInThePage() {
        CommonWebViewAct act = Robolectric.buildActivity(CommonWebViewAct.class, new Intent(RuntimeEnvironment.getApplication(), CommonWebViewAct.class)
                .putExtra(CommonWebViewAct.Url, "http://localhost/page/a.html").putExtra(CommonWebViewAct.TITLE, "会员协议")).setup().get();
        WebView web = act.findViewById(R.id.webView);
        shadowOf(web).pushEntryToHistory("http://localhost/page/a.html");
        shadowOf(web).pushEntryToHistory("http://localhost/page/b.html"); // a link followed inside the page
        // the web view's key listener (Robolectric's WebView has no engine to pass the key on to it)
        View.OnKeyListener onKey = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        assertTrue(onKey.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(act.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }
}
