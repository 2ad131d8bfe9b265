package com.cybebex.bixin.im;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.im.db.ChatDBManger;
import com.cybebex.bixin.im.module.ChatRecordDB;
import com.cybebex.bixin.im.websocket.JWebSocketClientService;
import com.cybebex.bixin.module.home.act.SystemOrderListActivity;
import com.cybebex.bixin.utils.ActivityManager;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Chat with a shop over the stub server's WebSocket, the contact list, its search, and the system messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(URI.create(ConfigServerInterface.BASE_COM_URL).getPort());
        app.registerActivityLifecycleCallbacks(new ActivityManager()); // as App.initOther does
        JsonObject user = login("13800000000");
        PreferenceHelper.putString("uid", user.get("uid").getAsString());
        PreferenceHelper.putString("SocketToken", user.get("api_token").getAsString());
        PreferenceHelper.putString("Authorization", "Bearer " + user.get("api_token").getAsString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shopMessagesBecomeAContactWithUnreadCount() throws Exception {
        ServiceController<JWebSocketClientService> service = Robolectric.buildService(JWebSocketClientService.class).create().startCommand(0, 1);
        waitFor(() -> !PreferenceHelper.getString("head", "").isEmpty()); // the socket login answer
        Shop shop = new Shop(login("13900000001").get("api_token").getAsString());
        shop.say("你好");
        waitFor(() -> ChatDBManger.getInstance().selectChatRecord().size() == 1);
        shop.say("在吗");
        waitFor(() -> ChatDBManger.getInstance().selectChatRecord().get(0).getUn_read() == 2);
        ChatRecordDB record = ChatDBManger.getInstance().selectChatRecord().get(0);
        assertEquals("2001", record.getFid());
        assertEquals("静心推拿", record.getFname());
        assertEquals("在吗", record.getLast_msg());
        assertEquals(2, ChatDBManger.getInstance().selectMessageData("msg1001_2001", 1).size());
        shop.close();
        service.destroy();
    }

    @Test
    public void systemMessageListShowsServerMessages() throws Exception {
        SystemOrderListActivity a = Robolectric.buildActivity(SystemOrderListActivity.class,
                new Intent(app, SystemOrderListActivity.class).putExtra("op", "1")).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_stytem_order);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("欢迎使用", text(rv, 0, R.id.tv_title));
        assertEquals("服务升级", text(rv, 1, R.id.tv_title));
    }

    /** The shop's own chat client. */
    static class Shop extends WebSocketClient {
        final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();

        Shop(String token) throws Exception {
            super(URI.create(ConfigServerInterface.BASE_COM_URL.replace("http", "ws")
                    .replaceFirst(":(\\d+)/", ":" + (URI.create(ConfigServerInterface.BASE_COM_URL).getPort() + 1) + "/")));
            connectBlocking();
            send("{\"msg_type\":\"login\",\"data\":{\"token\":\"" + token + "\"},\"chat_id\":\"\"}");
            next("login");
        }

        JsonObject next(String type) throws InterruptedException {
            for (JsonObject f; (f = frames.poll(10, TimeUnit.SECONDS)) != null; )
                if (type.equals(f.get("msg_type").getAsString())) return f;
            throw new AssertionError("no " + type + " frame");
        }

        void say(String text) {
            send("{\"msg_type\":\"priv_chat\",\"data\":\"" + text + "\",\"to_uid\":\"1001\"}");
        }

        @Override public void onOpen(ServerHandshake h) { }
        @Override public void onMessage(String m) { frames.add(JsonParser.parseString(m).getAsJsonObject()); }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception ex) { }
    }

    private static JsonObject login(String mobile) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ConfigServerInterface.BASE_COM_URL + "LOGIN").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + mobile + "&password=123456").getBytes(StandardCharsets.UTF_8));
        }
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    private static View row(RecyclerView rv, int row) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(row);
    }

    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) row(rv, row).findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
