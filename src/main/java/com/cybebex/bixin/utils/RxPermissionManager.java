package com.cybebex.bixin.utils;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Asks for runtime permissions and tells the listener: accept when all are granted, noAsk when a
 * refused one may no longer be asked for ("don't ask again"), otherwise refuse.
 */
public class RxPermissionManager {

    public static void requestPermissions(FragmentActivity activity, RxPermissionListener listener, String... permissions) {
        new RxPermissions(activity).request(permissions).subscribe(granted -> {
            if (granted) {
                listener.accept();
                return;
            }
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    listener.noAsk();
                    return;
                }
            }
            listener.refuse();
        });
    }
}
