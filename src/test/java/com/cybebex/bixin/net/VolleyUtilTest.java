package com.cybebex.bixin.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class VolleyUtilTest {

    /**
     * Its public fields match the answer's JSON keys, result and msg, so the post's parse fills
     * them.
     */
    public static class Answer {
        public int result;
        public String msg;
    }

    private HttpServer server;
    private String base;
    /**
     * Written by the server's handler thread and read by the test thread, hence volatile.
     */
    private volatile String body;
    private volatile String auth;
    private Answer answer;
    private VolleyError error;
    private boolean onMain;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/LOGIN", exchange -> {
            // The \A delimiter makes the whole body one token.
            body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            auth = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] out = "{\"result\":1,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void send(String url) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13800000000");
        VolleyUtil.getInstance().post(false, null, url, RequestUtil.getParams(params), Answer.class, new VolleyCallBack<Answer>() {
            @Override
            public void loadSucceed(Answer result) {
                onMain = Looper.myLooper() == Looper.getMainLooper();
                answer = result;
            }

            @Override
            public void loadFailed(VolleyError e) {
                onMain = Looper.myLooper() == Looper.getMainLooper();
                error = e;
            }
        });
        // At most 500 rounds of 10 ms, about 5 s; idling the main looper each round lets the
        // callback run there. If neither callback fires, both fields stay null and the assertions
        // fail.
        for (int i = 0; i < 500 && answer == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postReachesServerAndDeliversParsedAnswerOnMainThread() throws Exception {
        PreferenceHelper.putString("Authorization", "Bearer abc");
        send(base + "LOGIN");
        assertNull(error);
        assertNotNull(answer);
        assertEquals(1, answer.result);
        assertEquals("ok", answer.msg);
        assertTrue(onMain);
        // Only the start of the body is checked, so parameters that follow mobile do not matter.
        assertTrue(body.startsWith("mobile=13800000000"));
        // The stored Authorization preference must arrive unchanged as the header.
        assertEquals("Bearer abc", auth);
    }

    @Test
    public void failedRequestReachesLoadFailed() throws Exception {
        // No context matches /missing, so the server answers 404, which must reach loadFailed with
        // that status on networkResponse.
        send(base + "missing");
        assertNull(answer);
        assertNotNull(error);
        assertEquals(404, error.networkResponse.statusCode);
        assertTrue(onMain);
    }
}
