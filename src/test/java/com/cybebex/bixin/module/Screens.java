package com.cybebex.bixin.module;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: a bare activity, hosting one tab fragment if named, the stub server, login, waiting for answers, reading rows. */
public class Screens {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            if (getIntent().getStringExtra("fragment") == null) return;
            try {
                Fragment f = (Fragment) Class.forName(getIntent().getStringExtra("fragment")).newInstance();
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, f, "tab").commitNow();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The stub server on the port of the app's server setting, started before each test and stopped after it. */
    public static class Server extends ExternalResource {
        private StubServer server;

        @Override
        protected void before() throws IOException {
            server = StubServer.start(URI.create(ConfigServerInterface.BASE_COM_URL).getPort());
        }

        @Override
        protected void after() {
            server.stop();
        }

        public StubServer get() {
            return server;
        }
    }

    /** Logs in through the stub server, sending this device's push token, and stores the account as the app's login does; the login's data. */
    public static JsonObject login(String mobile) throws Exception {
        JsonObject user = account(mobile, PreferenceHelper.getString("deviceid", ""));
        PreferenceHelper.putString("uid", user.get("uid").getAsString());
        PreferenceHelper.putString("Authorization", "Bearer " + user.get("api_token").getAsString());
        return user;
    }

    /** The stub server's login data (uid, api_token) for the account, sending deviceToken as its push token; stores nothing. */
    public static JsonObject account(String mobile, String deviceToken) throws Exception {
        return JsonParser.parseString(post("LOGIN", "username=" + mobile + "&password=123456&deviceToken=" + deviceToken))
                .getAsJsonObject().getAsJsonObject("data");
    }

    /** Posts the form to the stub server's path; its answer. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ConfigServerInterface.BASE_COM_URL + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lays the list out on a phone-sized screen and returns its shown rows. */
    public static List<View> rows(RecyclerView rv) {
        return rows(rv, 4000);
    }

    /** Lays the list out 1080 wide and height high and returns its shown rows. */
    public static List<View> rows(RecyclerView rv, int height) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, height);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(rv.getChildAt(i));
        return l;
    }

    /** The text of view id in the row'th shown row, the list laid out height high. */
    public static String text(RecyclerView rv, int height, int row, int id) {
        return ((TextView) rows(rv, height).get(row).findViewById(id)).getText().toString();
    }

    /** The texts of view id in each shown row. */
    public static List<String> texts(RecyclerView rv, int id) {
        List<String> l = new ArrayList<>();
        for (View row : rows(rv)) l.add(((TextView) row.findViewById(id)).getText().toString());
        return l;
    }

    /** The first shown view under root whose text is text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Stops the stub server; from then on each request on its port is answered with answer (HTTP
     * 500 when null) and the form of each POST is added to forms. Stop the returned server with stop(0).
     */
    public static HttpServer answerAll(Server stub, String answer, List<String> forms) throws IOException {
        stub.get().stop();
        HttpServer s = HttpServer.create(new InetSocketAddress(URI.create(ConfigServerInterface.BASE_COM_URL).getPort()), 0);
        s.createContext("/", ex -> {
            if ("POST".equals(ex.getRequestMethod())) forms.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(answer == null ? 500 : 200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        s.start();
        return s;
    }

    /** Waits until no loading dialog shows (the answers to the requests came), then lets 1 s pass. */
    public static void answered() throws InterruptedException {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Loads more twice as the list's refresh layout does when pulled up (it calls its listener),
     * with each answered by answer (HTTP 500 when null), and asserts that both asked for the same page.
     */
    public static void assertRefusedLoadMoreAsksAgain(Server stub, String answer, SmartRefreshLayout fresh, OnLoadMoreListener listener) throws Exception {
        List<String> forms = new CopyOnWriteArrayList<>();
        HttpServer down = answerAll(stub, answer, forms);
        try {
            for (int i = 0; i < 2; i++) {
                listener.onLoadMore(fresh);
                answered();
            }
        } finally {
            down.stop(0);
        }
        assertEquals(2, forms.size());
        assertEquals(forms.get(0), forms.get(1));
    }

    /** Shows the fragment in a host started with intent and removes it at once, as leaving the screen destroys its view before its answers come; then waits for them. */
    public static void leaveAtOnce(Fragment f, Intent intent) throws InterruptedException {
        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        answered();
    }
}
