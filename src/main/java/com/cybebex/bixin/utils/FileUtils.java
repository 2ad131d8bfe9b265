package com.cybebex.bixin.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileUtils {

    /**
     * The app's external cache folder, or its internal one when there is no external storage.
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static Uri getFileUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
