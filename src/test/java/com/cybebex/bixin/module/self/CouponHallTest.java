/*
 * Covers the new-user coupon hall, CollarRollHallActivity, and the coupon centre, CollarRollHall,
 * against the stub server, with uid 1001 set before each test. Claims are checked on screen,
 * through the key2get button's text, its clickability and toasts. They are also checked in the
 * server's data through StubData.couponsOf. One test signs in first with
 * AccountTest.passwordLogin, so the login answer's is_new is stored before the hall opens.
 */
package com.cybebex.bixin.module.self;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.module.Screens;
import com.cybebex.bixin.module.self.act.CollarRollHall;
import com.cybebex.bixin.module.self.act.CollarRollHallActivity;
import com.cybebex.bixin.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubData;

import static com.cybebex.bixin.module.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The new-user coupon hall and the coupon centre, signed in as user 1001. */
@RunWith(RobolectricTestRunner.class)
public class CouponHallTest {
    @Rule
    public final Screens.Server server = new Screens.Server();

    @Before
    public void setUp() throws Exception {
        PreferenceHelper.putString("uid", "1001");
    }

    @Test
    public void claimRefusedForAnotherReasonLeavesTheButtonOffered() throws Exception {
        // Overrides the uid from setUp with an account the server does not know.
        PreferenceHelper.putString("uid", "9999"); // signed in here, but the server knows no such account
        CollarRollHallActivity a = Robolectric.setupActivity(CollarRollHallActivity.class);
        TextView key = a.findViewById(R.id.key2get);
        key.performClick();
        waitFor(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refused claim must leave the button clickable.
        assertTrue(key.isClickable());
        // isNew still reads "0" afterwards, whether it was stored or never set.
        assertEquals("0", PreferenceHelper.getString("isNew", "0"));
    }

    @Test
    public void newUserCouponsAreReceivedOnce() throws Exception {
        // The login screen finishing means its answer, including is_new, has been handled before
        // the hall reads it.
        waitFor(AccountTest.passwordLogin("13800000000", "123456")::isFinishing); // keeps the answer's is_new
        CollarRollHallActivity a = Robolectric.setupActivity(CollarRollHallActivity.class);
        ListView list = a.findViewById(R.id.collar_list);
        // The hall lists two coupons; the same count is expected on the server after the claim.
        waitFor(() -> list.getAdapter().getCount() == 2);
        TextView key = a.findViewById(R.id.key2get);
        assertTrue(key.isClickable()); // not claimed yet: offered
        key.performClick();
        // The button turns to 已领取 once the claim is answered, and then stops being clickable.
        waitFor(() -> "已领取".equals(key.getText().toString()));
        assertFalse(key.isClickable());
        // One tap gave user 1001 both listed coupons on the server.
        assertEquals(2, StubData.couponsOf(server.get(), 1001));

        // Resetting isNew to "0" makes the hall offer the button again, so the second tap reaches
        // the server. The server refuses it with a toast, and the count stays at 2.
        PreferenceHelper.putString("isNew", "0"); // as on another phone: the button is offered again
        CollarRollHallActivity again = Robolectric.setupActivity(CollarRollHallActivity.class);
        again.findViewById(R.id.key2get).performClick();
        waitFor(() -> "您已领取过该红包".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, StubData.couponsOf(server.get(), 1001));
    }

    @Test
    public void couponCentreClaimShowsTheCouponClaimed() throws Exception {
        CollarRollHall a = Robolectric.setupActivity(CollarRollHall.class);
        GridView grid = a.findViewById(R.id.list_collar);
        // The centre grid lists three coupons; row 0 is built directly through the adapter to read
        // its label.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("立即领取", ((TextView) row.findViewById(R.id.lingqu_tv)).getText().toString());
        row.findViewById(R.id.use_action).performClick();
        // The server count is checked first; then a freshly built row 0 must show lingqu_2tv once
        // the grid has reloaded.
        waitFor(() -> StubData.couponsOf(server.get(), 1001) == 1);
        waitFor(() -> grid.getAdapter().getView(0, null, grid).findViewById(R.id.lingqu_2tv).getVisibility() == View.VISIBLE);
    }
}
