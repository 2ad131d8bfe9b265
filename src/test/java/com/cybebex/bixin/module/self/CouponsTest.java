/*
 * Tests the coupon tabs (CouponAty), the comment list with delete (MyCommentAct) and the
 * evaluation list (MyEvaluateActivity) against the stub server. Data is seeded through StubData
 * before each screen is built. The paging tests count on pages of 20 and on the two entries seeded
 * for user 1001. They trigger load-more by calling the screens' refresh-layout callbacks directly.
 * Completion is detected by waiting on adapter counts or on the latest dialog closing. Rows of a
 * RecyclerView are read through Screens.rows with a height of 1920.
 */
package com.cybebex.bixin.module.self;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cybebex.bixin.R;
import com.cybebex.bixin.module.Screens;
import com.cybebex.bixin.module.self.act.CouponAty;
import com.cybebex.bixin.module.self.act.MyCommentAct;
import com.cybebex.bixin.module.self.act.MyEvaluateActivity;
import com.cybebex.bixin.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.StubData;

import static com.cybebex.bixin.module.Screens.rows;
import static com.cybebex.bixin.module.Screens.waitFor;
import static org.junit.Assert.assertEquals;

/** My coupons by state, my comments with delete, and my evaluations, against the stub server (user 1001). */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    @Rule
    public final Screens.Server server = new Screens.Server();

    @Before
    public void setUp() throws Exception {
        PreferenceHelper.putString("uid", "1001");
    }

    @Test
    public void emptyPageAfterAFullOneKeepsTheComments() throws Exception {
        // 18 added to the 2 seeded is exactly 20, one full page, so the screen asks for page 2,
        // which comes back empty.
        StubData.giveReviews(server.get(), 1001, 18); // with the two seeded ones: one full page of 20
        MyCommentAct a = Robolectric.setupActivity(MyCommentAct.class);
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        View layout = a.findViewById(R.id.refreshLayout);
        // The load-more callback is called directly with null; the test then takes the latest
        // dialog closing as the sign the answer arrived.
        a.onBGARefreshLayoutBeginLoadingMore(null); // page 2 is empty
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // answered
        // An empty second page must leave the layout visible and keep the 20 rows already shown.
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(20, list.getAdapter().getCount());
    }

    @Test
    public void loadMoreAfterAFailedOneAsksForTheFailedPageAgain() throws Exception {
        // 20 added to the 2 seeded makes 22: a first page of 20 and a second page of 2.
        StubData.giveReviews(server.get(), 1001, 20); // 22: pages of 20 and 2
        MyEvaluateActivity a = Robolectric.setupActivity(MyEvaluateActivity.class);
        RecyclerView rv = a.findViewById(R.id.goods_evaluate);
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        // The port is kept so a new server can be started at the address the app already uses.
        int port = server.get().port();
        // With the server stopped, the next load-more fails.
        server.get().stop(); // the network is gone
        a.onLoadMore(a.findViewById(R.id.evaluate_fresh));
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // failed
        // The new server is fresh, so it gets the 20 extra entries again to reach 22 with its
        // seeded ones.
        stubserver.StubServer back = stubserver.StubServer.start(port); // and back
        try {
            StubData.giveReviews(back, 1001, 20);
            // Reaching 22 rows shows page 2 was asked for again after the failure; a request for
            // page 3 of 22 would add nothing.
            a.onLoadMore(a.findViewById(R.id.evaluate_fresh));
            waitFor(() -> rv.getAdapter().getItemCount() == 22);
        } finally {
            // The new server is not the one the rule holds, so the test stops it itself.
            back.stop();
        }
    }

    @Test
    public void couponTabsListTheUsersCouponsByState() throws Exception {
        // Expiry is in seconds: now + 86400 is one day ahead and now - 60 is one minute past.
        long now = System.currentTimeMillis() / 1000;
        StubData.giveCoupon(server.get(), 1001, 501, 0, now + 86400);      // unused
        StubData.giveCoupon(server.get(), 1001, 502, 77, now + 86400);     // used by an order
        StubData.giveCoupon(server.get(), 1001, 503, 0, now - 60);         // expired
        // A coupon of user 1002 must show in no tab, so each tab expects exactly one row.
        StubData.giveCoupon(server.get(), 1002, 501, 0, now + 86400);      // another user's
        CouponAty a = Robolectric.setupActivity(CouponAty.class);
        ViewPager pager = a.findViewById(R.id.content_coupon);
        // Expected name and status for tab 0, 1 and 2: unused, used and expired, matching the
        // three coupons given to 1001.
        String[][] want = {{"满100减10", "未使用"}, {"满200减30", "已使用"}, {"足疗专享券", "已过期"}};
        for (int i = 0; i < 3; i++) {
            // Selecting the page lets the pager create that fragment; the wait also covers its
            // view still being null.
            pager.setCurrentItem(i);
            Fragment f = a.getFragments().get(i);
            waitFor(() -> f.getView() != null && list(f).getAdapter().getItemCount() == 1);
            View row = rows(list(f), 1920).get(0);
            assertEquals(want[i][0], ((TextView) row.findViewById(R.id.coupon_name)).getText().toString());
            assertEquals(want[i][1], ((TextView) row.findViewById(R.id.coupon_used)).getText().toString());
        }
        RecyclerView last = list(a.getFragments().get(2));
        // In the expired tab the rule text starts hidden.
        assertEquals(View.GONE, rows(last, 1920).get(0).findViewById(R.id.use_rule).getVisibility());
        rows(last, 1920).get(0).findViewById(R.id.coupon_rule).performClick(); // the rule text opens
        // Rows are fetched again after the click, so the check reads the rule text after it
        // opened.
        assertEquals(View.VISIBLE, rows(last, 1920).get(0).findViewById(R.id.use_rule).getVisibility());
    }

    @Test
    public void deletedCommentLeavesTheList() throws Exception {
        MyCommentAct a = Robolectric.setupActivity(MyCommentAct.class);
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Tapping row 0's delete opens a confirm dialog; its positive button sends the delete.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        // A refresh reloads from the server; the sleep lets that reload start, so the count of 1
        // is checked on the reloaded list rather than on the one already shown.
        a.onBGARefreshLayoutBeginRefreshing(null);
        Thread.sleep(500);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The remaining row is the other seeded comment, so the first row was the one deleted.
        assertEquals("准时上门，态度很好。", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_comment_content)).getText().toString());
    }

    @Test
    public void myEvaluationsListTheUsersReviewsNewestFirst() throws Exception {
        MyEvaluateActivity a = Robolectric.setupActivity(MyEvaluateActivity.class);
        RecyclerView rv = a.findViewById(R.id.goods_evaluate);
        // The two seeded entries are listed, with the newest one in row 0.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("足疗很舒服。", ((TextView) rows(rv, 1920).get(0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void emptyNoteOfARefusedLoadGoesWhenTheCouponsCome() throws Exception {
        PreferenceHelper.putString("uid", ""); // signed out: the server refuses each tab
        ActivityController<CouponAty> c = Robolectric.buildActivity(CouponAty.class).setup();
        ((ViewPager) c.get().findViewById(R.id.content_coupon)).setCurrentItem(1); // the three tabs are in the pager
        List<Fragment> tabs = c.get().getFragments();
        // Waits until every tab has a view and shows its empty note after the refused load.
        waitFor(() -> tabs.stream().allMatch(f -> f.getView() != null && emptyNote(f) == View.VISIBLE));
        PreferenceHelper.putString("uid", "1001");
        long now = System.currentTimeMillis() / 1000;
        StubData.giveCoupon(server.get(), 1001, 501, 0, now + 86400);
        StubData.giveCoupon(server.get(), 1001, 502, 77, now + 86400);
        StubData.giveCoupon(server.get(), 1001, 503, 0, now - 60);
        // Pausing and resuming the controller makes each tab load again, now as 1001 with one
        // coupon per state, so each lists one row and hides the note.
        c.pause().resume(); // each tab loads again
        waitFor(() -> tabs.stream().allMatch(f -> list(f).getAdapter().getItemCount() == 1 && emptyNote(f) == View.GONE));
    }

    /**
     * Needs the fragment's view to exist; callers check getView first or wait until it does.
     */
    private static int emptyNote(Fragment f) {
        return f.getView().findViewById(R.id.empty_view_coupon).getVisibility();
    }

    /**
     * The tab's data list; like emptyNote it reads from the fragment's created view.
     */
    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.data_list);
    }
}
