// Stand-in for Umeng push (com.umeng.message.PushAgent, umsdk push 6.0.1), whose SDK (with the common
// SDK it needs) cannot run on this JVM. It keeps the handlers the app sets; each received message goes
// to getMessageHandler() on the main thread and each clicked notification to
// getNotificationClickHandler(). register() answers the device token of this installation (made once
// and kept in the app's preferences) and, when the System property "umeng.push.server" names a push
// server (the stub server, e.g. http://localhost:8866/), starts one thread that fetches this device's
// messages from <server>umeng/push?device_token=<token> (a JSON array of UMessage JSON) every second.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import org.json.JSONArray;

import java.net.URL;
import java.util.Scanner;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UHandler messageHandler;
    private UHandler notificationClickHandler;
    private int playSound, playVibrate;
    private volatile String deviceToken;
    private Thread receiver;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void setMessageHandler(UHandler handler) {
        messageHandler = handler;
    }

    public UHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UHandler handler) {
        notificationClickHandler = handler;
    }

    public UHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        deviceToken = token;
        String server = System.getProperty("umeng.push.server");
        if (server != null && receiver == null) {
            receiver = new Thread(() -> receive(server), "umeng-push");
            receiver.setDaemon(true);
            receiver.start();
        }
        callback.onSuccess(token);
    }

    /** Each second, fetches this device's messages and posts each to the message handler on the main thread. */
    private void receive(String server) {
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            try (Scanner in = new Scanner(new URL(server + "umeng/push?device_token=" + deviceToken).openStream(), "UTF-8")) {
                JSONArray messages = new JSONArray(in.useDelimiter("\\A").next());
                for (int i = 0; i < messages.length(); i++) {
                    UMessage msg = new UMessage(messages.getJSONObject(i));
                    new Handler(Looper.getMainLooper()).post(() -> getMessageHandler().handleMessage(context, msg));
                }
            } catch (Exception e) {   // the server is not up (yet): try again
            }
        }
    }

    public void setNotificationPlaySound(int mode) {
        playSound = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        playVibrate = mode;
    }

    public void onAppStart() {
    }
}
