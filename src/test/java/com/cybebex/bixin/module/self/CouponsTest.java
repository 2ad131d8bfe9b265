package com.cybebex.bixin.module.self;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cybebex.bixin.R;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.module.self.act.CouponAty;
import com.cybebex.bixin.module.self.act.MyCommentAct;
import com.cybebex.bixin.module.self.act.MyEvaluateActivity;
import com.cybebex.bixin.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;
import java.util.function.BooleanSupplier;

import stubserver.StubData;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons by state, my comments with delete, and my evaluations, against the stub server (user 1001). */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(URI.create(ConfigServerInterface.BASE_COM_URL).getPort());
        PreferenceHelper.putString("uid", "1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void couponTabsListTheUsersCouponsByState() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        StubData.giveCoupon(server, 1001, 501, 0, now + 86400);      // unused
        StubData.giveCoupon(server, 1001, 502, 77, now + 86400);     // used by an order
        StubData.giveCoupon(server, 1001, 503, 0, now - 60);         // expired
        StubData.giveCoupon(server, 1002, 501, 0, now + 86400);      // another user's
        CouponAty a = Robolectric.setupActivity(CouponAty.class);
        ViewPager pager = a.findViewById(R.id.content_coupon);
        String[][] want = {{"满100减10", "未使用"}, {"满200减30", "已使用"}, {"足疗专享券", "已过期"}};
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            Fragment f = a.getFragments().get(i);
            waitFor(() -> f.getView() != null && list(f).getAdapter().getItemCount() == 1);
            View row = row(list(f));
            assertEquals(want[i][0], ((TextView) row.findViewById(R.id.coupon_name)).getText().toString());
            assertEquals(want[i][1], ((TextView) row.findViewById(R.id.coupon_used)).getText().toString());
        }
        RecyclerView last = list(a.getFragments().get(2));
        assertEquals(View.GONE, row(last).findViewById(R.id.use_rule).getVisibility());
        row(last).findViewById(R.id.coupon_rule).performClick(); // the rule text opens
        assertEquals(View.VISIBLE, row(last).findViewById(R.id.use_rule).getVisibility());
    }

    @Test
    public void deletedCommentLeavesTheList() throws Exception {
        MyCommentAct a = Robolectric.setupActivity(MyCommentAct.class);
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        a.onBGARefreshLayoutBeginRefreshing(null);
        Thread.sleep(500);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("准时上门，态度很好。", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_comment_content)).getText().toString());
    }

    @Test
    public void myEvaluationsListTheUsersReviewsNewestFirst() throws Exception {
        MyEvaluateActivity a = Robolectric.setupActivity(MyEvaluateActivity.class);
        RecyclerView rv = a.findViewById(R.id.goods_evaluate);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("足疗很舒服。", ((TextView) row(rv).findViewById(R.id.tv_content)).getText().toString());
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.data_list);
    }

    private static View row(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
