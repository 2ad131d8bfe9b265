package com.cybebex.bixin.module;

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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: a bare activity hosting one tab fragment, login, waiting for answers, reading rows. */
public class Screens {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            try {
                Fragment f = (Fragment) Class.forName(getIntent().getStringExtra("fragment")).newInstance();
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, f, "tab").commitNow();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in through the stub server, sending this device's push token, and stores the account as the app's login does. */
    public static void login(String mobile) throws Exception {
        JsonObject user = JsonParser.parseString(post("LOGIN", "username=" + mobile + "&password=123456&deviceToken=" + PreferenceHelper.getString("deviceid", "")))
                .getAsJsonObject().getAsJsonObject("data");
        PreferenceHelper.putString("uid", user.get("uid").getAsString());
        PreferenceHelper.putString("Authorization", "Bearer " + user.get("api_token").getAsString());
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

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lays the list out on a phone-sized screen and returns its shown rows. */
    public static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(rv.getChildAt(i));
        return l;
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
}
