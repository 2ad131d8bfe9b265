/*
 * Shows toasts through the application context, either at the default position or centred.
 */
package com.cybebex.bixin.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.cybebex.bixin.app.App;

/**
 * Toast messages.
 */
public enum Tips {
    /**
     * Using an enum gives exactly one instance.
     */
    instance;

    public void tipShort(String msg) {
        // The application context lets callers with no activity show a toast.
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void tipLong(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void showCenterShort(String msg) {
        showCenter(msg, Toast.LENGTH_SHORT);
    }

    public void showCenterLong(String msg) {
        showCenter(msg, Toast.LENGTH_LONG);
    }

    private void showCenter(String msg, int duration) {
        Toast toast = Toast.makeText(App.getContext(), msg, duration);
        // Centres the toast with no x or y offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
