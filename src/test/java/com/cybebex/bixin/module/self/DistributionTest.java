/*
 * Opens DistributionActivity with type "1" on a device where no activity can take the market link.
 * After the invitation button and then the dialog's agree_success button are tapped, it expects a
 * 未找到应用商店 toast and the activity still open.
 */
package com.cybebex.bixin.module.self;

import android.content.Intent;

import com.cybebex.bixin.R;
import com.cybebex.bixin.module.self.act.DistributionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The 加入我们 page (DistributionActivity type 1). */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {
    @Test
    public void downloadOnAPhoneWithoutAnAppStoreSaysSo() {
        // With checkActivities(true), Robolectric throws when no activity matches a started
        // intent, so any app-store link fails here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // nothing takes the market link
        DistributionActivity a = Robolectric.buildActivity(DistributionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DistributionActivity.class).putExtra("type", "1")).setup().get();
        a.findViewById(R.id.invitation_button).performClick();
        // The invitation button shows a dialog; its agree_success button is what starts the market
        // link.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_success).performClick();
        assertEquals("未找到应用商店", ShadowToast.getTextOfLatestToast());
        // The failure must not close the page.
        assertFalse(a.isFinishing());
    }
}
