/*
 * Buys VIP for user 1001 through OpenVipAty and Vip2PayAty against the stub server. Alipay's
 * outcome is set with PayTask.setPaidForTestsOnly, and WeChat's by calling
 * WXPayEntryActivity.onResp directly. yearPlanPayScreen opens the VIP screen, ticks the agreement,
 * taps pay and builds Vip2PayAty from the intent started for a result; payYearPlan then taps pay
 * on it. VIP state is read back from the pay_action text once the plans have loaded. notifyPaid
 * confirms a payment by posting a success notice to the configured notify URL. tearDown resets the
 * paid flag so one test's setting cannot carry into the next.
 */
package com.cybebex.bixin.module.self;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cybebex.bixin.R;
import com.cybebex.bixin.app.App;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.module.Screens;
import com.cybebex.bixin.module.self.act.OpenVipAty;
import com.cybebex.bixin.module.self.act.Vip2PayAty;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubData;

import static com.cybebex.bixin.module.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying VIP for user 1001 (never VIP) through OpenVipAty, Vip2PayAty and the Alipay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @Rule
    public final Screens.Server server = new Screens.Server();

    @Before
    public void setUp() throws Exception {
        PreferenceHelper.putString("uid", "1001");
    }

    @After
    public void tearDown() {
        PayTask.setPaidForTestsOnly(false);
    }

    @Test
    public void unpaidStandInLeavesVipOff() throws Exception {
        Vip2PayAty pay = payYearPlan();
        // The server records a VIP order for 1001 even though payment does not go through.
        waitFor(() -> StubData.vipOrderOf(server.get(), 1001) != null);
        // The sleep and the wait that is met at once give the unpaid answer time to reach the
        // screen before it is checked.
        Thread.sleep(500);
        waitFor(() -> true);
        assertFalse(pay.isFinishing());
        // Without payment the VIP screen still offers 立即开通 rather than renewal.
        assertEquals("立即开通", payActionText(Robolectric.setupActivity(OpenVipAty.class)));
    }

    @Test
    public void paidAndConfirmedTurnsVipOn() throws Exception {
        PayTask.setPaidForTestsOnly(true);
        Vip2PayAty pay = payYearPlan();
        waitFor(pay::isFinishing); // Alipay took the order string the server signed
        // The pay screen finishes with result code 37 on success; the WeChat test expects the same
        // code.
        assertEquals(37, shadowOf(pay).getResultCode());
        waitFor(() -> StubData.vipOrderOf(server.get(), 1001) != null);
        // Only this notice turns VIP on: afterwards a reopened screen offers 立即续费 and its vip_type
        // ends with 到期.
        notifyPaid(StubData.vipOrderOf(server.get(), 1001)); // the billing side confirms
        OpenVipAty again = Robolectric.setupActivity(OpenVipAty.class);
        assertEquals("立即续费", payActionText(again));
        assertTrue(((TextView) again.findViewById(R.id.vip_type)).getText().toString().endsWith("到期"));
    }

    @Test
    public void weChatPaidAnswerClosesThePayScreen() throws Exception {
        Vip2PayAty pay = yearPlanPayScreen();
        pay.findViewById(R.id.pay_2_wechat).performClick();
        pay.findViewById(R.id.pay_vip_2_money).performClick();
        // App.wxPayType becoming "1" is the sign the order was made before WeChat's answer is
        // delivered.
        waitFor(() -> "1".equals(App.wxPayType)); // the order is made and handed to WeChat
        WXPayEntryActivity weChat = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get(); // WeChat answers
        // A new PayResp has errCode 0, the paid answer.
        weChat.onResp(new PayResp()); // errCode 0: paid
        waitFor(pay::isFinishing);
        assertEquals(37, shadowOf(pay).getResultCode());
    }

    @Test
    public void planCardsTappedBeforeThePlansLoadOpenNoPayScreen() throws Exception {
        PreferenceHelper.putString("uid", "9999"); // an account the server does not know: the plans never load
        OpenVipAty open = Robolectric.setupActivity(OpenVipAty.class);
        ((CheckBox) open.findViewById(R.id.check_agreement)).setChecked(true);
        open.findViewById(R.id.choose_month).performClick();
        open.findViewById(R.id.choose_quarter).performClick();
        open.findViewById(R.id.pay_action).performClick();
        // No plan loaded, so neither the plan cards nor pay may start any activity.
        assertNull(shadowOf(open).getNextStartedActivity());
    }

    /** The year plan's pay screen, with Alipay's pay tapped. */
    private Vip2PayAty payYearPlan() throws Exception {
        Vip2PayAty pay = yearPlanPayScreen();
        pay.findViewById(R.id.pay_vip_2_money).performClick();
        return pay;
    }

    /** OpenVipAty with the default (year) plan, agreement ticked, pay tapped: the pay screen. */
    private Vip2PayAty yearPlanPayScreen() throws Exception {
        OpenVipAty open = Robolectric.setupActivity(OpenVipAty.class);
        assertEquals("立即开通", payActionText(open));
        ((CheckBox) open.findViewById(R.id.check_agreement)).setChecked(true);
        open.findViewById(R.id.pay_action).performClick();
        // The pay screen is started for a result, which is where Vip2PayAty's result code goes.
        Intent next = shadowOf(open).getNextStartedActivityForResult().intent;
        assertEquals(Vip2PayAty.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Vip2PayAty.class, next).setup().get();
    }

    private static String payActionText(Activity a) throws InterruptedException {
        TextView t = a.findViewById(R.id.pay_action);
        // A non-empty year_current_cost is taken as the sign the plans have loaded, before
        // pay_action's text is read.
        waitFor(() -> ((TextView) a.findViewById(R.id.year_current_cost)).getText().length() > 0); // loaded
        return t.getText().toString();
    }

    private static void notifyPaid(String orderSn) throws Exception {
        assertNotNull(orderSn);
        // The form-encoded notice carries the order number and TRADE_SUCCESS; the server must
        // answer HTTP 200.
        HttpURLConnection c = (HttpURLConnection) new URL(ConfigServerInterface.getIntances().ALIPASYNOTIFY).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("out_trade_no=" + orderSn + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}
