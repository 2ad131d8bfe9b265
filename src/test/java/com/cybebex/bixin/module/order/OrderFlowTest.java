/*
 * Runs the order screens end to end in Robolectric against the stub server that the Screens.Server
 * rule provides. placeOrder books a service order through post, and each test then moves it
 * between states, either by posting server operations directly or by clicking rows, dialogs and
 * started activities. Each test checks both the fragment's rows and the server's status_code.
 * showOrders must run before selectTab, rowIndex, rowView or waitForRow, because they read the
 * host and fragment it sets. idle and waitFor pump the main looper in real time so that answers
 * delivered there get handled.
 */
package com.cybebex.bixin.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.cybebex.bixin.R;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.module.Screens;
import com.cybebex.bixin.module.order.adapter.OrderAdapter;
import com.cybebex.bixin.module.order.fragment.OrderFragment;
import com.cybebex.bixin.module.self.act.AppraiseActivity;
import com.cybebex.bixin.module.self.act.ComplaintAct;
import com.cybebex.bixin.module.self.act.ExceptionalTechnician;
import com.cybebex.bixin.module.self.act.OrderTrackingAty;
import com.cybebex.bixin.module.self.act.TechOrderDetailAct;
import com.cybebex.bixin.module.self.adapter.OrderTrackAdapter;
import com.cybebex.bixin.module.self.model.OrderTracking;
import com.cybebex.bixin.module.shop.model.OrderResult;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.widget.HorizontalListView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    /**
     * Gives each test the stub server, and is also passed to
     * Screens.assertRefusedLoadMoreAsksAgain.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();
    /**
     * Set by showOrders; openComplaint and the detail test read the activity started from this
     * host.
     */
    private Screens.Host host;
    /**
     * Null until showOrders runs, so every row helper that calls fragment.getView() depends on
     * that call.
     */
    private OrderFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Stores uid 1001 before each test, the same customer that placeOrder and the
        // customer-side posts use.
        PreferenceHelper.putString("uid", "1001");
    }

    @Test
    public void placedOrderMovesBetweenTabsAsItsStatusChanges() throws Exception {
        // order[0] is the order id and order[1] its order_sn, as placeOrder returns them.
        String[] order = placeOrder();
        showOrders();
        // A new unpaid order must appear in tab 1 as waiting_pay and must be absent from tab 2.
        selectTab(1);
        assertEquals("waiting_pay", waitForRow(order[0]).getStatus_code());
        selectTab(2);
        assertEquals(-1, rowIndex(order[0]));

        // Marks the order paid by its order_sn, then has user 2001 accept it with op 1; the accept
        // must answer result 1.
        post("ALIPASYNOTIFY", "out_trade_no", order[1]);
        assertTrue(post("APPOINTOP", "uid", "2001", "id", order[0], "op", "1").get("result").getAsInt() == 1);
        selectTab(0);
        selectTab(2);
        // After payment and acceptance the row has moved to tab 2 as waiting_service.
        assertEquals("waiting_service", waitForRow(order[0]).getStatus_code());

        // 确认到达 on the row; the list reloads by itself (notifyData) and the order leaves this tab.
        rowView(order[0], R.id.tv_temp).performClick();
        confirmDialog();
        waitFor(() -> rowIndex(order[0]) == -1);
        // The server now reports comment_no, and tab 3 must show the row with the label 待评价.
        assertEquals("comment_no", status(order[0]));
        selectTab(3);
        assertEquals("待评价", ((TextView) rowView(order[0], R.id.tv_status)).getText().toString());
    }

    @Test
    public void cancelNeedsAReason() throws Exception {
        String[] order = placeOrder();
        showOrders();
        waitForRow(order[0]);
        // On an unpaid order the cancel button is shown.
        View cancel = rowView(order[0], R.id.tv_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with an empty reason must keep the dialog open, show the hint and leave the
        // server status at waiting_pay.
        dialog.findViewById(R.id.but_up).performClick();
        assertEquals("*取消原因不能为空！", ((TextView) dialog.findViewById(R.id.error_hint)).getText().toString());
        assertTrue(dialog.isShowing());
        assertEquals("waiting_pay", status(order[0]));

        ((EditText) dialog.findViewById(R.id.cancel_cause)).setText("行程有变");
        dialog.findViewById(R.id.but_up).performClick();
        // Once a reason is given, the server must report cancel first; the row must then stay in
        // the list with status cancel rather than drop out.
        waitFor(() -> "cancel".equals(status(order[0])));
        waitFor(() -> rowIndex(order[0]) >= 0 && "cancel".equals(fragmentRows().getData().get(rowIndex(order[0])).getStatus_code()));
    }

    @Test
    public void deleteDialogConfirmDeletesTheOrder() throws Exception {
        String[] order = placeOrder();
        // Cancels as the customer through the server with op 2 and a reason before the list loads,
        // so the row already shows as cancelled.
        post("APPOINTOP", "uid", "1001", "id", order[0], "op", "2", "reason", "行程有变");
        showOrders();
        waitForRow(order[0]);
        rowView(order[0], R.id.tv_delete02).performClick();
        confirmDialog();
        waitFor(() -> rowIndex(order[0]) == -1);
        // An empty type asks the server for all of this customer's orders; the test expects a
        // count of 0 after the delete.
        assertEquals(0, post("ORDERLIST", "uid", "1001", "type", "").getAsJsonObject("data").get("count").getAsInt());
    }

    @Test
    public void complaintWithoutTypeIsRefusedByTheScreen() throws Exception {
        String[] order = placeOrder();
        ComplaintAct act = openComplaint(order);
        ((EditText) act.findViewById(R.id.complaints_reasons)).setText("技师态度很差");
        // Same pause as in the photo test, so the submit click is not swallowed.
        idle(100);
        act.findViewById(R.id.submit_action).performClick();
        idle(300);
        // Without a complaint type the screen only shows a toast, and the order keeps the
        // waiting_service status that openComplaint brought it to.
        assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());
        assertEquals("waiting_service", status(order[0]));
    }

    @Test
    public void complaintPostsItsPhotosAndShowsInTheAfterSaleTab() throws Exception {
        String[] order = placeOrder();
        ComplaintAct act = openComplaint(order);

        // Lists two 8x8 PNG temp files, comma separated, in the galleryfinal.images property
        // before the picker is opened through add_image and to_feature.
        System.setProperty("galleryfinal.images", png("a") + "," + png("b"));
        act.findViewById(R.id.add_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.to_feature).performClick();
        HorizontalListView pictures = act.findViewById(R.id.picture_list);
        waitFor(() -> pictures.getAdapter().getCount() == 3);   // two photos and the add tile
        act.findViewById(R.id.complaint_type_).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bad_attitude).performClick();
        ((EditText) act.findViewById(R.id.complaints_reasons)).setText("技师态度很差");
        idle(100);   // butterknife lets the next click through once the main looper has run
        act.findViewById(R.id.submit_action).performClick();
        waitFor(act::isFinishing);

        // The newest order log entry must carry both photos in json_cover.
        JsonObject log = post("GETORDERLOG", "order_id", order[0]);
        JsonElement last = log.getAsJsonArray("data").get(log.getAsJsonArray("data").size() - 1);
        assertEquals(2, last.getAsJsonObject().getAsJsonArray("json_cover").size());
        // Tab 4 must then list the order with status complaint.
        selectTab(4);
        assertEquals("complaint", waitForRow(order[0]).getStatus_code());
    }

    @Test
    public void evaluationUnderTenCharactersIsRefused() throws Exception {
        String[] order = placeOrder();
        // Brings the order to comment_no: paid, accepted by user 2001, then arrival confirmed by
        // the customer.
        post("ALIPASYNOTIFY", "out_trade_no", order[1]);
        post("APPOINTOP", "uid", "2001", "id", order[0], "op", "1");
        post("confirm_arrive", "uid", "1001", "order_id", order[0]);
        AppraiseActivity act = Robolectric.buildActivity(AppraiseActivity.class, new Intent()
                .putExtra("shopName", "静心推拿").putExtra("shopIcon", "").putExtra("shopPrice", "198.00")
                .putExtra("shopCount", "1").putExtra("orderSn", order[0])).setup().get();
        ((EditText) act.findViewById(R.id.content)).setText("很好很好很好很好");
        act.findViewById(R.id.present_action).performClick();
        idle(300);
        assertEquals("评价至少输入10个字", ShadowToast.getTextOfLatestToast());
        // The screen must stay open and the order must not leave comment_no.
        assertFalse(act.isFinishing());
        assertEquals("comment_no", status(order[0]));
    }

    @Test
    public void aTrackingEntryWithoutPictureHidesThePictureItsRecycledRowShowed() {
        // Serialised to a JSON string so it can be used as the only json_cover item of the second
        // entry.
        String noPicture = new Gson().toJson(ConfigServerInterface.getIntances().BASE_COM_URL); // the server's cover for none
        List<OrderTracking.DataBean> log = new Gson().fromJson("{\"data\":["
                + "{\"title\":\"投诉已提交\",\"json_cover\":[\"a.png\",\"b.png\",\"c.png\"]},"
                + "{\"title\":\"投诉已处理\",\"json_cover\":[" + noPicture + "]}]}", OrderTracking.class).getData();
        Screens.Host a = Robolectric.setupActivity(Screens.Host.class);
        OrderTrackAdapter adapter = new OrderTrackAdapter(a, log, a.getLayoutInflater());
        ListView list = new ListView(a);
        // The row built for entry 0, with three pictures, is passed back as the convertView for
        // entry 1, so image_1 must be hidden on reuse rather than keep the old picture.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.GONE, row.findViewById(R.id.image_1).getVisibility());
    }

    @Test
    public void rowOpensTheDetailWhichOpensTheTracking() throws Exception {
        String[] order = placeOrder();
        showOrders();
        waitForRow(order[0]);
        // Run for the Screens.rows step inside rowView, before the view holder lookup on the next
        // line.
        rowView(order[0], R.id.tv_shop_name);
        ((RecyclerView) fragment.getView().findViewById(R.id.lv_content)).findViewHolderForAdapterPosition(rowIndex(order[0])).itemView.performClick();
        // The detail screen is built from the intent that the row click started on host.
        TechOrderDetailAct detail = Robolectric.buildActivity(TechOrderDetailAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView status = detail.findViewById(R.id.order_status);
        // An unpaid order shows 待付款 once loaded, and the pay button is visible.
        waitFor(() -> "待付款".equals(status.getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.to_pay).getVisibility());

        detail.findViewById(R.id.go_order_tracking).performClick();
        OrderTrackingAty tracking = Robolectric.buildActivity(OrderTrackingAty.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The tracking screen shows the order_sn and, for a fresh order, exactly one log entry.
        assertEquals(order[1], ((TextView) tracking.findViewById(R.id.order_num)).getText().toString());
        ListView log = tracking.findViewById(R.id.order_track_list);
        waitFor(() -> log.getAdapter().getCount() == 1);
    }

    @Test
    public void loadMoreThatFailsAsksForTheSamePageAgain() throws Exception {
        showOrders();
        Screens.assertRefusedLoadMoreAsksAgain(server, null, fragment.getView().findViewById(R.id.mRefreshLayout), fragment);
    }

    @Test
    public void ordersLeftBeforeTheirAnswerComes() throws Exception {
        Screens.leaveAtOnce(new OrderFragment(), new Intent());
    }

    @Test
    public void orderAndTipArePaidWithTheServersOrderStrings() throws Exception {
        String[] order = placeOrder();
        // Switched back off in tearDown so that later tests are not affected.
        PayTask.setPaidForTestsOnly(true);
        Robolectric.buildActivity(TechOrderDetailAct.class, new Intent().putExtra(TechOrderDetailAct.ID, order[0])
                .putExtra("type", "show_pay")).setup();   // pays at once
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        // After the order is paid, the server moves it through acceptance and arrival so that the
        // tip screen can be opened for it.
        post("ALIPASYNOTIFY", "out_trade_no", order[1]);
        post("APPOINTOP", "uid", "2001", "id", order[0], "op", "1");
        post("confirm_arrive", "uid", "1001", "order_id", order[0]);
        ExceptionalTechnician tip = Robolectric.buildActivity(ExceptionalTechnician.class, new Intent()
                .putExtra("id", order[0]).putExtra("shopName", "静心推拿").putExtra("isReward", "0")).setup().get();
        GridView labels = tip.findViewById(R.id.jishi_tags);
        waitFor(() -> labels.getAdapter().getCount() > 0);
        // Picks the first label, then the first amount.
        labels.performItemClick(null, 0, 0);
        ((GridView) tip.findViewById(R.id.pay_num)).performItemClick(null, 0, 0);   // 5
        tip.findViewById(R.id.submit_action).performClick();
        // The pay dialog can only be clicked once it exists and holds ok_place_pay, so the wait
        // checks both.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_place_pay) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_place_pay).performClick();   // Alipay, the default
        // The tip counts as paid when exceptionaled_view becomes visible.
        waitFor(() -> tip.findViewById(R.id.exceptionaled_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void appraisalDraftComesBackOnItsOwnOrderOnly() throws Exception {
        AppraiseActivity first = appraise("101");
        ((EditText) first.findViewById(R.id.content)).setText("师傅手法专业，服务很周到");
        first.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_pass).performClick();   // keeps the draft
        // A new screen for order 102 starts empty while a new one for 101 gets the saved text
        // back, so the draft is tied to orderSn.
        assertEquals("", ((EditText) appraise("102").findViewById(R.id.content)).getText().toString());
        assertEquals("师傅手法专业，服务很周到", ((EditText) appraise("101").findViewById(R.id.content)).getText().toString());
    }

    // ---- helpers

    @After
    public void tearDown() {
        // Resets the pay switch that orderAndTipArePaidWithTheServersOrderStrings turns on.
        PayTask.setPaidForTestsOnly(false);
    }

    /**
     * Same extras as the evaluation test; only orderSn varies, which is what the draft test relies
     * on.
     */
    private static AppraiseActivity appraise(String orderId) {
        return Robolectric.buildActivity(AppraiseActivity.class, new Intent().putExtra("shopName", "静心推拿").putExtra("shopIcon", "")
                .putExtra("shopPrice", "198.00").putExtra("shopCount", "1").putExtra("orderSn", orderId)).setup().get();
    }

    /** Taps 确定 in the dialog in front. */
    private static void confirmDialog() {
        // Finds the view with the text 确定 in the latest dialog's decor view, so it fails if no
        // dialog has been shown.
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    /** The complaint screen that 去投诉 opens on the order once paid and taken by the shop. */
    private ComplaintAct openComplaint(String[] order) throws Exception {
        // Pays for and accepts the order first, because the test expects the row's tv_cancel
        // button to open the complaint screen only in that state.
        post("ALIPASYNOTIFY", "out_trade_no", order[1]);
        post("APPOINTOP", "uid", "2001", "id", order[0], "op", "1");
        showOrders();
        waitForRow(order[0]);
        rowView(order[0], R.id.tv_cancel).performClick();   // 去投诉
        // Builds the activity from the intent that the click started on host.
        return Robolectric.buildActivity(ComplaintAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private void showOrders() throws Exception {
        // Each call creates a new host and fragment and replaces both fields.
        host = Robolectric.buildActivity(Screens.Host.class).setup().get();
        fragment = new OrderFragment();
        // commitNow attaches the fragment at once, and the idle that follows lets its first list
        // load run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(200);
    }

    private void selectTab(int i) throws Exception {
        TabLayout tabs = fragment.getView().findViewById(R.id.order_menu);
        // Selecting the tab that is already selected would not count as a change, so it first
        // moves to the next tab, wrapping over five tabs; for example, i = 4 selects 0 and then 4.
        if (tabs.getSelectedTabPosition() == i) tabs.getTabAt((i + 1) % 5).select();
        tabs.getTabAt(i).select();
        // Gives the tab's list request time to answer.
        idle(600);
    }

    private OrderAdapter fragmentRows() {
        // Read again on every call, so it always reflects the adapter the list currently holds.
        return (OrderAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.lv_content)).getAdapter();
    }

    private int rowIndex(String id) {
        // Linear search by order id over the adapter's data; returns -1 when the order is not in
        // the current tab.
        for (int i = 0; i < fragmentRows().getData().size(); i++) {
            if (id.equals(fragmentRows().getData().get(i).getId())) return i;
        }
        return -1;
    }

    private OrderResult.DataBean.OrderListBean waitForRow(String id) throws Exception {
        waitFor(() -> rowIndex(id) >= 0);
        // Looks the index up again after the wait in case the list changed meanwhile.
        return fragmentRows().getData().get(rowIndex(id));
    }

    private View rowView(String id, int viewId) {
        RecyclerView rv = fragment.getView().findViewById(R.id.lv_content);
        Screens.rows(rv);
        // An absent id gives -1, for which findViewHolderForAdapterPosition returns null, so this
        // line then throws a NullPointerException.
        return rv.findViewHolderForAdapterPosition(rowIndex(id)).itemView.findViewById(viewId);
    }

    private static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // Do-while, so the looper runs at least once even for 0 ms; the 20 ms sleeps give
        // background work time to post back.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Ten-second limit; on timeout it fails with the latest toast text to help find out why.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            idle(50);
        }
    }

    /** A service order of the seeded customer at shop 301 for tomorrow's first free slot: {id, order_sn}. */
    private static String[] placeOrder() throws Exception {
        String slot = null;
        // Asks for shop 301's slots with type 2 and takes the first one whose status is 1; if
        // there is none, slot stays null and URLEncoder.encode throws in post.
        for (JsonElement t : post("TIMESELECTOR", "s_uid", "301", "type", "2").getAsJsonArray("timeSelector")) {
            if (t.getAsJsonObject().get("status").getAsInt() == 1) { slot = t.getAsJsonObject().get("go_time").getAsString(); break; }
        }
        JsonObject r = post("PLACEORDER", "uid", "1001", "shop_address_id", "301", "sid", "101", "count", "1", "go_time", slot,
                "r_name", "小明", "phone", "13800000000", "province", "北京市", "city", "北京市", "area", "东城区", "address", "长安街1号");
        // Returns the order_id and order_sn from the answer to the order request.
        return new String[]{r.get("order_id").getAsString(), r.get("order_sn").getAsString()};
    }

    private static String status(String id) {
        try {
            return post("ORDERINFONEW", "order_id", id).getAsJsonObject("data").get("status_code").getAsString();
        } catch (Exception e) {
            // Turns checked exceptions into unchecked ones so that status can be called inside
            // BooleanSupplier lambdas.
            throw new RuntimeException(e);
        }
    }

    private static String png(String name) throws Exception {
        File f = File.createTempFile("photo_" + name, ".png");
        f.deleteOnExit();
        // Writes an all-black 8x8 RGB image; the file is removed when the JVM exits.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getAbsolutePath();
    }

    private static JsonObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // kv alternates keys and values, and only values are URL-encoded in UTF-8; for example,
        // "a","1","b","x y" gives a=1&b=x+y, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        String text = Screens.post(path, body.toString());
        // An answer that is not a JSON object becomes an empty object, so callers that read fields
        // get null rather than a parse error.
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
    }
}
