/*
 * Tests the booking form ServicePlactOrderAct and the Alipay helper against the rule's local
 * server. setUp logs in and keeps the uid that every post here carries. Tests seed addresses and
 * coupons by direct posts, drive the form's dialogs by clicks, then read the saved order back
 * through ORDERLIST. placeOrder creates an order from posts alone, without the form, and pay
 * fetches its order string and hands it to Alipay.payV1, returning which listener callback fired.
 * tearDown resets the PayTask switch so that a test that turns it on does not carry into the next.
 */
package com.cybebex.bixin.module.home.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cybebex.bixin.R;
import com.cybebex.bixin.module.Screens;
import com.cybebex.bixin.utils.alipayutil.Alipay;
import com.cybebex.bixin.utils.alipayutil.PayResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static com.cybebex.bixin.module.Screens.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Booking a service on ServicePlactOrderAct (J8) and paying the order through the Alipay helpers. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    @Rule
    public final Screens.Server server = new Screens.Server();
    /**
     * This is set in setUp from the login answer and read by addAddress, orders and placeOrder.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        uid = Screens.login("13800000000").get("uid").getAsString();
    }

    @After
    public void tearDown() {
        // setPaidForTestsOnly is called on the class, so it is reset after every test whether or
        // not that test changed it.
        PayTask.setPaidForTestsOnly(false);
    }

    @Test
    public void orderFromTheFormIsUnpaidWithChosenAddressTimeCountAndCoupon() throws Exception {
        addAddress("李雷", "13812345678", "朝阳路1号");
        addAddress("韩梅梅", "13887654321", "海淀路2号");
        post("coupon_receive", "uid=" + uid + "&cid=501"); // 满100减10
        ServicePlactOrderAct act = openForm();
        click(act, R.id.rl_address);                      // the list: default (李雷) first
        // The list waits for both saved addresses before a row is picked.
        ListView addresses = listOf(R.id.coupon_address_list, 2);
        addresses.performItemClick(null, 1, 1);           // 韩梅梅
        click(act, R.id.rl_time);
        ShadowDialog.getLatestDialog().findViewById(R.id.tomorrow).performClick();
        // The tomorrow choice offers 26 slots. The third slot's go_time is read before the click
        // so it can be matched against the saved order.
        ListView slots = listOf(R.id.time_list, 26);
        long goTime = ((com.cybebex.bixin.module.home.bean.TimeSelectorBean) slots.getItemAtPosition(2)).getGo_time();
        slots.performItemClick(null, 2, 2);
        assertTrue(((android.widget.TextView) act.findViewById(R.id.tv_time)).getText().toString().contains("(明天)"));
        click(act, R.id.choose_coupon_action);
        // The coupon picker reuses the address list id, and it holds one row: the coupon received
        // earlier.
        listOf(R.id.coupon_address_list, 1).performItemClick(null, 0, 0);
        click(act, R.id.right_iamge_product);             // quantity 2
        click(act, R.id.tv_submit);
        // Submitting opens a confirmation dialog, and only its submit_action sends the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_action).performClick();
        waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));

        // This is the only order this test made, so it is read from the first entry.
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals(0, order.get("is_pay").getAsInt());
        assertEquals("韩梅梅", order.get("r_name").getAsString());
        assertEquals("海淀路2号", order.get("address").getAsString());
        assertEquals(goTime, order.get("go_time").getAsLong());
        assertEquals("2", order.get("total_count").getAsString());
        assertEquals("10.00", order.get("coupon_money").getAsString());
        assertEquals("386.00", order.get("pay_price").getAsString()); // 198 x 2 - 10
        Intent next = shadowOf(act).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith(".TechOrderDetailAct"));
        // The new order's id is passed on as the id extra, and the form finishes after starting
        // the next screen.
        assertEquals(order.get("order_id").getAsString(), next.getStringExtra("id"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void submitWithoutAddressOrTimeIsRefused() throws Exception {
        // No address is saved yet, so the form loads none and the address check refuses first.
        click(openForm(), R.id.tv_submit);
        assertEquals("请选择上门地址", ShadowToast.getTextOfLatestToast());
        addAddress("李雷", "13812345678", "朝阳路1号"); // becomes the default the form loads
        click(openForm(), R.id.tv_submit);
        // With an address set, the time check is the next one to refuse, which shows that address
        // is checked before time.
        assertEquals("请选择上门时间", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server, since no order exists.
        assertEquals(0, orders().size());
    }

    @Test
    public void payingWithTheStandInLeavesTheOrderUnpaid() throws Exception {
        // The order comes from posts alone; the form is not opened.
        String sn = placeOrder();
        // Without the paid switch, the payment reports failure and the order stays unpaid.
        assertEquals("failure", pay(sn));
        assertEquals(0, orders().get(0).getAsJsonObject().get("is_pay").getAsInt());
    }

    @Test
    public void paidStandInAndTheBillingNoticeMarkTheOrderPaid() throws Exception {
        String sn = placeOrder();
        PayTask.setPaidForTestsOnly(true);
        assertEquals("success", pay(sn));
        // the billing side confirms to the notify URL the order string carries
        assertEquals("success", Screens.post("ALIPASYNOTIFY", "out_trade_no=" + sn + "&trade_status=TRADE_SUCCESS"));
        // The order counts as paid only after the notice has been posted.
        assertEquals(1, orders().get(0).getAsJsonObject().get("is_pay").getAsInt());
    }

    @Test
    public void addressPickedWhileTheListCannotReloadIsTheOneShown() throws Exception {
        addAddress("李雷", "13812345678", "朝阳路1号");
        addAddress("韩梅梅", "13887654321", "海淀路2号");
        ActivityController<ServicePlactOrderAct> form = form();
        click(form.get(), R.id.rl_address);
        // The first opening loads both addresses before the dialog is dismissed.
        listOf(R.id.coupon_address_list, 2);
        ShadowDialog.getLatestDialog().dismiss();
        // The returned server is stopped in finally, so it does not outlive the test even when an
        // assertion fails.
        HttpServer down = Screens.answerAll(server, null, new ArrayList<>());
        try {
            form.pause().stop().restart().start().resume(); // back from another screen: the list reloads and fails
            click(form.get(), R.id.rl_address);
            // The picker still offers both rows after the failed reload, and the pick must show on
            // the form.
            listOf(R.id.coupon_address_list, 2).performItemClick(null, 1, 1);
            assertEquals("韩梅梅", ((TextView) form.get().findViewById(R.id.tv_consignee)).getText().toString());
        } finally {
            down.stop(0);
        }
    }

    @Test
    public void pickedAddressWithAContactInItsLocationIsRefused() throws Exception {
        addAddress("李雷", "13812345678", "朝阳路1号");
        // The fourth argument is the location field, which here holds a contact number.
        addAddress("韩梅梅", "13887654321", "海淀路2号", "微信13887654321");
        ServicePlactOrderAct act = openForm();
        click(act, R.id.rl_address);
        listOf(R.id.coupon_address_list, 2).performItemClick(null, 1, 1);
        click(act, R.id.rl_time);
        ShadowDialog.getLatestDialog().findViewById(R.id.tomorrow).performClick();
        listOf(R.id.time_list, 26).performItemClick(null, 2, 2);
        click(act, R.id.tv_submit);
        // The refusal comes after address and time are both set, so it is the location check that
        // refuses.
        assertEquals("服务地址中可能包含联系方式，请修改后重新预约。", ShadowToast.getTextOfLatestToast());
    }

    private String pay(String sn) throws Exception {
        // Alipay is built on a bare Activity set up by Robolectric, not on the booking form.
        Activity act = Robolectric.setupActivity(Activity.class);
        AtomicReference<String> outcome = new AtomicReference<>();
        Alipay alipay = new Alipay(act);
        alipay.setPayListener(new Alipay.PayListener() {
            @Override public void onPaySuccess(PayResult r) { outcome.set("success"); }
            @Override public void onPayFailure(PayResult r) { outcome.set("failure"); }
            @Override public void onPayWaiting(PayResult r) { outcome.set("waiting"); }
            @Override public void onPayCancel(PayResult r) { outcome.set("cancel"); }
        });
        // ORDERINFONEW answers with data.order_info, the string that payV1 takes.
        alipay.payV1(post("ORDERINFONEW", "order_id=" + sn).getAsJsonObject("data").get("order_info").getAsString());
        // The outcome becomes non-null once any one of the four callbacks has fired.
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    private String placeOrder() throws Exception {
        addAddress("李雷", "13812345678", "朝阳路1号");
        // The order takes the first saved address's w_id and the first time slot offered for shop
        // 301 with type 2.
        String w = post("ADDRESSLIST", "uid=" + uid).getAsJsonArray("address").get(0).getAsJsonObject().get("w_id").getAsString();
        long go = post("TIMESELECTOR", "s_uid=301&type=2").getAsJsonArray("timeSelector").get(0).getAsJsonObject().get("go_time").getAsLong();
        // A count of 1 is sent, and the answer's order_sn is returned; pay sends it back as
        // order_id.
        return post("PLACEORDER", "uid=" + uid + "&id=101&sid=301&shop_address_id=301&count=1&address_id=" + w + "&go_time=" + go)
                .get("order_sn").getAsString();
    }

    private ServicePlactOrderAct openForm() throws Exception {
        return form().get();
    }

    /**
     * The controller is returned so a test can drive later lifecycle steps; the wait on the
     * service name means the service answer has already landed.
     */
    private ActivityController<ServicePlactOrderAct> form() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ServicePlactOrderAct.class)
                .putExtra(ServicePlactOrderAct.FID, "101").putExtra(ServicePlactOrderAct.SID, "301").putExtra("shopAddressId", "301");
        ActivityController<ServicePlactOrderAct> form = Robolectric.buildActivity(ServicePlactOrderAct.class, i).setup();
        waitFor(() -> ((android.widget.TextView) form.get().findViewById(R.id.tv_service_name)).length() > 0);
        return form;
    }

    private static ListView listOf(int id, int rows) throws Exception {
        // The list is always read from the latest dialog, so the caller must have just opened the
        // dialog it wants.
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = d.findViewById(id);
        waitFor(() -> l.getAdapter().getCount() == rows);
        return l;
    }

    private static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        // Idling the main looper runs the work that the click posted, such as showing a dialog or
        // a toast, before the caller reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addAddress(String name, String phone, String where) throws Exception {
        // Every address added this way gets the same location value.
        addAddress(name, phone, where, "3号楼");
    }

    private void addAddress(String name, String phone, String where, String location) throws Exception {
        // Province, city and area are fixed; the other values go into the form body as given.
        post("ADDMYADDRESS", "uid=" + uid + "&uname=" + name + "&phone=" + phone + "&province=北京市&city=北京市&area=朝阳区&address=" + where + "&location=" + location);
    }

    private com.google.gson.JsonArray orders() throws Exception {
        return post("ORDERLIST", "uid=" + uid).getAsJsonObject("data").getAsJsonArray("order_list");
    }

    private static JsonObject post(String path, String form) throws Exception {
        // The answer must be a JSON object; anything else throws from getAsJsonObject.
        return JsonParser.parseString(Screens.post(path, form)).getAsJsonObject();
    }
}
