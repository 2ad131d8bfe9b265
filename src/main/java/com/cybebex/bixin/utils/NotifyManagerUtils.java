package com.cybebex.bixin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cybebex.bixin.R;
import com.cybebex.bixin.app.App;
import com.cybebex.bixin.module.self.model.NotificationResutl;

/**
 * Shows push payloads to the user: as a status-bar notification or, for the pay hint, as a dialog
 * over the screen in front.
 */
public class NotifyManagerUtils {

    private static final String CHANNEL_ID = "push";
    private static final NotifyManagerUtils instance = new NotifyManagerUtils();
    private int notifyId = 100;

    public static NotifyManagerUtils getInstance() {
        return instance;
    }

    /**
     * A notification with the payload's title and content; tapping it opens the app.
     */
    public void showNotification(NotificationResutl result) {
        Context context = App.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getActivity(context, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(notifyId++, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(result.getTitle())
                .setContentText(result.getContent())
                .setSmallIcon(R.mipmap.icon)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build());
    }

    /**
     * A dialog with the payload's title and content over the screen in front; with no screen in
     * front the notification is shown instead.
     */
    public void showPayHintDialog(NotificationResutl result) {
        Activity activity = ActivityManager.getCurrentActivity();
        if (activity == null) {
            showNotification(result);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(result.getTitle())
                .setMessage(result.getContent())
                .setPositiveButton("知道了", null)
                .show();
    }
}
