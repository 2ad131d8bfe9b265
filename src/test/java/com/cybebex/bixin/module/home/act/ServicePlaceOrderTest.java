/*
 * Drives ServicePlaceOrderActivity under Robolectric against the rule's local server. form builds
 * it with ServicePlactOrderAct's extra keys, naming service 101, shop 301 and a fixed address in
 * 北京市, and runs setup(). Tests then check the coupon row and its picker, the points box when every
 * answer is refused, and that a recreated activity loads its service again.
 */
package com.cybebex.bixin.module.home.act;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.module.Screens;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.cybebex.bixin.module.Screens.*;
import static org.junit.Assert.*;

/** The booking form ServicePlaceOrderActivity (J9): its coupon picker, points box and recreation. */
@RunWith(RobolectricTestRunner.class)
public class ServicePlaceOrderTest {
    @Rule
    public final Screens.Server server = new Screens.Server();

    /**
     * The address extras are passed in, so the form starts with them already set.
     */
    private static ActivityController<ServicePlaceOrderActivity> form() {
        return Robolectric.buildActivity(ServicePlaceOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), ServicePlaceOrderActivity.class)
                .putExtra(ServicePlactOrderAct.FID, "101").putExtra(ServicePlactOrderAct.SID, "301").putExtra("serviceId", "101")
                .putExtra(ServicePlactOrderAct.PROVINCE, "北京市").putExtra(ServicePlactOrderAct.CITY, "北京市")
                .putExtra(ServicePlactOrderAct.AREA, "朝阳区").putExtra(ServicePlactOrderAct.ADDRESS, "朝阳路1号")
                .putExtra(ServicePlactOrderAct.shopAddressId, "301")).setup();
    }

    @Test
    public void couponRowOpensThePickerAndAPickShowsOnTheRow() throws Exception {
        String uid = login("13800000000").get("uid").getAsString();
        post("coupon_receive", "uid=" + uid + "&cid=501");
        ServicePlaceOrderActivity a = form().get();
        TextView coupon = a.findViewById(R.id.coupon_text);
        // The row reads 已匹配可用优惠券 once the received coupon has been matched, and only then is it
        // clicked.
        waitFor(() -> "已匹配可用优惠券".equals(coupon.getText().toString()));
        coupon.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView coupons = picker.findViewById(R.id.coupon_address_list);
        assertEquals(1, coupons.getCount());
        // The item click is given a real row view, built by the adapter for position 0.
        coupons.performItemClick(coupons.getAdapter().getView(0, null, coupons), 0, 0);
        // After the pick, the row shows the discount as an amount prefixed with -¥.
        assertTrue(coupon.getText().toString().startsWith("-¥"));
    }

    @Test
    public void pointsTickedBeforeTheOrderAnswerTakeNothingOff() throws Exception {
        // The returned server is stopped in finally even when an assertion fails.
        HttpServer down = answerAll(server, null, new ArrayList<>());
        try {
            ServicePlaceOrderActivity a = form().get();
            answered();
            a.findViewById(R.id.integral_choose).performClick();
            assertTrue(((CheckBox) a.findViewById(R.id.integral_choose)).isChecked());
            // With no order answer there is no price, so ticking points leaves the cost at ¥0.00
            // instead of subtracting anything.
            assertEquals("¥0.00", ((TextView) a.findViewById(R.id.tv_cost)).getText().toString());
        } finally {
            down.stop(0);
        }
    }

    @Test
    public void recreatedFormLoadsItsServiceAgain() throws Exception {
        login("13800000000");
        ActivityController<ServicePlaceOrderActivity> form = form();
        // After recreate, form.get() returns the new activity instance, and its service name must
        // fill again.
        form.recreate();
        TextView name = form.get().findViewById(R.id.tv_service_name);
        waitFor(() -> name.length() > 0);
    }
}
