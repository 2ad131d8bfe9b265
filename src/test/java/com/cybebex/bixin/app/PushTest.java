/*
 * Records each sound the MediaPlayer prepares, identified by its asset offset, and checks that
 * list and the latest alert dialog against what each stype should cause. setUp must run initOther
 * and wait until the device id is stored before it fetches the message handler. push builds a
 * UMessage whose body.custom is a JSON string and idles the main looper so the handler's posted
 * work has run.
 */
package com.cybebex.bixin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.module.Screens;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.google.gson.JsonParser;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Custom push messages handed to the message handler that App.initUmeng sets on the push SDK (the last from the stub server). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Filled by the media-info provider in the order sounds are prepared.
     */
    private final List<DataSource> played = new ArrayList<>();
    private UHandler handler;

    @Before
    public void setUp() throws Exception {
        // a played asset is known by its offset in the package
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        // Every source is accepted with empty media info, so preparing never fails and each one is
        // recorded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        App.getInstance().initOther();
        // the push setup runs on its own thread; its registration stores the device token the login sends
        for (int i = 0; i < 100 && PreferenceHelper.getString("deviceid", "").isEmpty(); i++) Thread.sleep(50);
        // Polled up to 100 × 50 ms; a registration with no stored token after about 5 s fails
        // here.
        assertFalse(PreferenceHelper.getString("deviceid", "").isEmpty());
        // Fetched only after initOther and the wait, so the handler read is the one its setup put
        // in place.
        handler = PushAgent.getInstance(App.getContext()).getMessageHandler();
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front, for the pay hint
    }

    private void push(int stype) throws Exception {
        // The custom payload goes in as a JSON string nested in body, not as an object; stype
        // chooses the reaction.
        JSONObject custom = new JSONObject().put("stype", stype).put("title", "订单提醒").put("content", "您有一笔订单待支付");
        handler.handleMessage(App.getContext(), new UMessage(new JSONObject().put("msg_id", "m1").put("display_type", "custom")
                .put("body", new JSONObject().put("custom", custom.toString()))));
        // Idled so anything the handler posts to the main thread, sound or dialog, has happened
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DataSource asset(String name) throws Exception {
        // Keeps only the asset's start offset, matching the transform set in setUp, so a played
        // asset and the expected one compare equal.
        return DataSource.toDataSource(String.valueOf(App.getContext().getAssets().openFd(name).getStartOffset()));
    }

    @Test
    public void toPayPlaysItsSoundAndShowsThePayHint() throws Exception {
        push(6);
        assertEquals(List.of(asset("place_pay.mp3")), played);
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hint.isShowing());
        assertEquals("您有一笔订单待支付", shadowOf(hint).getMessage().toString());
    }

    @Test
    public void cancelledOrderOnlyPlaysItsSound() throws Exception {
        push(3);
        assertEquals(List.of(asset("order_cancel.mp3")), played);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void confirmedPaymentIsPushedFromTheServer() throws Exception {
        // Started on BASE_COM_URL's port, since this test posts to the server itself.
        StubServer server = StubServer.start(URI.create(ConfigServerInterface.BASE_COM_URL).getPort());
        try {
            Screens.login("13800000000"); // the login sends this device's token
            // The order_sn the server returns is passed back as out_trade_no in the notify call.
            String sn = JsonParser.parseString(Screens.post("SAVESERVICEORDER", "uid=1001&last_time=30&fee=38")).getAsJsonObject().get("order_sn").getAsString();
            assertEquals("success", Screens.post("ALIPASYNOTIFY", "out_trade_no=" + sn)); // the billing side confirms
            // The sound comes asynchronously, after the server's push reaches this device, so
            // waitFor is used rather than a single idle.
            Screens.waitFor(() -> !played.isEmpty());
            assertEquals(List.of(asset("paysuccess.mp3")), played);
        } finally {
            server.stop();
        }
    }

    @Test
    public void unknownKindDoesNothing() throws Exception {
        // An stype with no reaction: neither a sound nor a dialog may follow.
        push(9);
        assertTrue(played.isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
