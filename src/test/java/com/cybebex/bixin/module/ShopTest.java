/*
 * Drives the shop screens under Robolectric against the local server held by the Screens.Server
 * rule. It covers the shops tab hosted in Screens.Host, the detail activity of shop 301, one
 * service's detail page and a service's review list. Each test builds its screen from an Intent
 * and waits on a view condition until the answers land. It then clicks views or calls a fragment's
 * onLoadMore directly and checks the rows, counts and texts that follow. setUp stores a city and
 * coordinates before any screen is built, and both builders pass shopAddressId 301.
 */
package com.cybebex.bixin.module;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.module.home.fragment.TechnicianFragment;
import com.cybebex.bixin.module.shop.act.ServiceDetailActivity;
import com.cybebex.bixin.module.shop.act.ServiceEvaluateActivity;
import com.cybebex.bixin.module.technician.act.TechnicianDetailsAty;
import com.cybebex.bixin.module.technician.fragment.TechEvaluateFragment;
import com.cybebex.bixin.module.technician.model.ServiceProjectBean;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.cybebex.bixin.module.Screens.*;
import static org.junit.Assert.*;

/** Shops tab (sort, filter), a shop's detail (services, reviews, photos) and a service's coupons. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * JUnit makes a new test object for each test method, so each test gets its own rule instance.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();
    /**
     * Used as the Intent context, and through its shadow to read which activity was started next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // These are written before each test builds its screen, so a screen that reads city,
        // latitude or longitude while starting finds them already set.
        PreferenceHelper.putString("city", "北京市");
        PreferenceHelper.putString("latitude", "39.915");
        PreferenceHelper.putString("longitude", "116.404");
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the views exist when the
     * caller starts waiting on them.
     */
    private TechnicianDetailsAty shop301() {
        return Robolectric.buildActivity(TechnicianDetailsAty.class, new Intent(app, TechnicianDetailsAty.class)
                .putExtra("shopAddressId", "301")).setup().get();
    }

    /**
     * The fragment travels as its class name in the fragment extra, and the tests fetch it back
     * from the host by the tag "tab".
     */
    private Screens.Host tab(Class<?> fragment) {
        return Robolectric.buildActivity(Screens.Host.class, new Intent(app, Screens.Host.class)
                .putExtra("fragment", fragment.getName()).putExtra("shopAddressId", "301")).setup().get();
    }

    @Test
    public void shopListIsSortedAndFiltered() throws Exception {
        Screens.Host host = tab(TechnicianFragment.class);
        TechnicianFragment tab = (TechnicianFragment) host.getSupportFragmentManager().findFragmentByTag("tab");
        RecyclerView list = host.findViewById(R.id.technician_recycler);
        // The first load shows three shops in the order that the next line asserts.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("静心推拿", "足下生辉", "精油时光"), texts(list, R.id.near_item_name));

        // The sort popup is opened through the view, and its list is then reached through the
        // fragment's getSortPop.
        host.findViewById(R.id.service_sort).performClick();
        RecyclerView sorts = tab.getSortPop().getContentView().findViewById(R.id.service_sort_list);
        // The label is searched for from the row's root view, that is the whole popup window, and
        // the clicked choice reverses the order.
        withText(rows(sorts).get(0).getRootView(), "离我最近").performClick();
        // The wait is on the first name, not on the count, because sorting keeps three rows and
        // the count could not show that the reload happened.
        waitFor(() -> texts(list, R.id.near_item_name).get(0).equals("精油时光"));
        assertEquals(Arrays.asList("精油时光", "足下生辉", "静心推拿"), texts(list, R.id.near_item_name));
        for (View row : rows(list)) { // rows now show other shops than before; only 静心推拿 has a second label
            // Here second is true only for that one row, so the assert checks both that its label
            // shows and that every other row hides it.
            boolean second = "静心推拿".equals(((TextView) row.findViewById(R.id.near_item_name)).getText().toString());
            assertEquals(second, row.findViewById(R.id.near_item_tab2).getVisibility() == View.VISIBLE);
        }

        host.findViewById(R.id.service_filtrate).performClick();
        View pop = tab.getFiltratePop().getContentView();
        // The result of this call is unused; it comes before the label search in the same popup.
        rows(pop.findViewById(R.id.service_filtrate_list));
        View health = withText(pop, "健康证");
        ((View) health.getParent()).performClick();
        pop.findViewById(R.id.service_filtrate_over).performClick();
        // The filter drops 足下生辉. The remaining two keep the sorted order, so the earlier choice
        // still holds: 精油时光 comes before 静心推拿.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("精油时光", "静心推拿"), texts(list, R.id.near_item_name));
    }

    @Test
    public void shopDetailShowsItsServicesAndItsReviewsPerFilter() throws Exception {
        TechnicianDetailsAty shop = shop301();
        ListView services = shop.findViewById(R.id.service_list);
        // The adapter is null until the services arrive, so it is checked before its count is
        // read.
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() == 3);
        List<String> labels = new ArrayList<>();
        // A different item type in the adapter fails here with ClassCastException, not with an
        // assertion message.
        for (int i = 0; i < 3; i++) labels.add(((ServiceProjectBean.DataBean.GoodsListBean) services.getAdapter().getItem(i)).getLabel());
        assertEquals(Arrays.asList("全身推拿60分钟", "肩颈调理45分钟", "拔罐30分钟"), labels);

        ((TabLayout) shop.findViewById(R.id.tech_tabLayout)).getTabAt(1).select();
        // The review list only exists once tab 1 has been selected, so the test waits for the view
        // before looking it up.
        waitFor(() -> shop.findViewById(R.id.evaluation_list) != null);
        RecyclerView reviews = shop.findViewById(R.id.evaluation_list);
        waitFor(() -> reviews.getAdapter().getItemCount() == 3);
        // There are three reviews under the default filter. Good shows 2 and bad shows 1, which
        // adds up to the same 3.
        assertEquals("差评 1", ((TextView) shop.findViewById(R.id.bad_total)).getText().toString());
        shop.findViewById(R.id.good_total).performClick();
        waitFor(() -> reviews.getAdapter().getItemCount() == 2);
        shop.findViewById(R.id.bad_total).performClick();
        waitFor(() -> reviews.getAdapter().getItemCount() == 1);
    }

    @Test
    public void thirdPhotoAsksANonVipUserToOpenVip() throws Exception {
        login("13800000000");
        TechnicianDetailsAty shop = shop301();
        // A non-null service list adapter shows that the shop's first answer has landed before the
        // photo is tapped.
        waitFor(() -> ((ListView) shop.findViewById(R.id.service_list)).getAdapter() != null);
        shop.findViewById(R.id.third_icon).performClick();
        // The latest dialog may be one without vip_sure, so the wait also looks for that button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.vip_sure) != null);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        vip.findViewById(R.id.vip_sure).performClick();
        // getNextStartedActivity returns the Intent the click recorded, and only its class name is
        // compared.
        assertEquals("com.cybebex.bixin.module.self.act.OpenVipAty",
                org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void claimingACouponOnAServiceTurnsItClaimed() throws Exception {
        login("13800000000");
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, new Intent(app, ServiceDetailActivity.class)
                .putExtra("id", "2001").putExtra("isSuccessService", "1").putExtra("serviceId", "101").putExtra("shop_address_id", "301")).create().start().resume().get(); // not laid out: its detail pages re-clamp their height on every layout
        // A non-empty shop name shows that the detail answer has been applied.
        waitFor(() -> ((TextView) detail.findViewById(R.id.detail_shop_name)).getText().length() > 0);
        detail.findViewById(R.id.choose_coupon_action).performClick();
        // The dialog, its showing state and the coupon data are all waited for, because each of
        // them arrives separately.
        waitFor(() -> detail.getDialog() != null && detail.getDialog().isShowing() && detail.getCouponAdapter().getItemCount() > 0);
        RecyclerView coupons = detail.getDialog().findViewById(R.id.coupon_recycler);
        assertEquals("未领取", detail.getCouponAdapter().getData().get(0).getStatus());
        rows(coupons).get(0).findViewById(R.id.choose_coupon_layout).performClick();
        waitFor(() -> "已领取".equals(detail.getCouponAdapter().getData().get(0).getStatus()));
        // The second coupon stays unclaimed, which shows that only the tapped row changed.
        assertEquals("未领取", detail.getCouponAdapter().getData().get(1).getStatus());
    }

    @Test
    public void shopListLoadMoreThatFailsAsksForTheSamePageAgain() throws Exception {
        Screens.Host host = tab(TechnicianFragment.class);
        waitFor(() -> ((RecyclerView) host.findViewById(R.id.technician_recycler)).getAdapter().getItemCount() == 3);
        // The list must hold its first page of three before the helper is given the refresh layout
        // and the fragment as the load-more handler.
        assertRefusedLoadMoreAsksAgain(server, null, host.findViewById(R.id.technician_fresh),
                (TechnicianFragment) host.getSupportFragmentManager().findFragmentByTag("tab"));
    }

    @Test
    public void reviewsLoadMoreThatFailsAsksForTheSamePageAgain() throws Exception {
        Screens.Host host = tab(TechEvaluateFragment.class);
        waitFor(() -> ((RecyclerView) host.findViewById(R.id.evaluation_list)).getAdapter().getItemCount() == 3);
        assertRefusedLoadMoreAsksAgain(server, null, host.findViewById(R.id.evaluate_fresh),
                (TechEvaluateFragment) host.getSupportFragmentManager().findFragmentByTag("tab"));
    }

    @Test
    public void reviewsPageOnUnderAFilterPickedAfterTheLastOneEnded() throws Exception {
        Screens.Host host = tab(TechEvaluateFragment.class);
        RecyclerView reviews = host.findViewById(R.id.evaluation_list);
        SmartRefreshLayout fresh = host.findViewById(R.id.evaluate_fresh);
        waitFor(() -> reviews.getAdapter().getItemCount() == 3);
        ((TechEvaluateFragment) host.getSupportFragmentManager().findFragmentByTag("tab")).onLoadMore(fresh);
        answered(); // an empty page 2: no more under 全部
        host.findViewById(R.id.good_total).performClick();
        answered();
        // After switching to the good filter, its two reviews are shown.
        assertEquals(2, reviews.getAdapter().getItemCount());
        // autoLoadMore returning true shows that the layout still accepts a load more under the
        // new filter.
        assertTrue(fresh.autoLoadMore());
    }

    @Test
    public void shopScreensLeftBeforeTheirAnswersCome() throws Exception {
        leaveAtOnce(new TechnicianFragment(), new Intent(app, Screens.Host.class));
        // The review fragment is given the shop id that it reads; the shops tab is built without
        // one.
        leaveAtOnce(new TechEvaluateFragment(), new Intent(app, Screens.Host.class).putExtra("shopAddressId", "301"));
    }

    @Test
    public void serviceReviewsLoadMoreThatFailsAsksForTheSamePageAgain() throws Exception {
        ServiceEvaluateActivity act = Robolectric.buildActivity(ServiceEvaluateActivity.class,
                new Intent(app, ServiceEvaluateActivity.class).putExtra("shop_address_id", "301")).setup().get();
        waitFor(() -> ((RecyclerView) act.findViewById(R.id.goods_evaluate)).getAdapter().getItemCount() == 3);
        // Here the activity itself is passed as the load-more handler.
        assertRefusedLoadMoreAsksAgain(server, null, act.findViewById(R.id.evaluate_fresh), act);
    }
}
