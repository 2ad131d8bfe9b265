package com.cybebex.bixin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.cybebex.bixin.app.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images prepared for upload.
 */
public class Base64Utils {

    private static File compressDir() {
        File dir = new File(App.getContext().getCacheDir(), "compress");
        dir.mkdirs();
        return dir;
    }

    /**
     * The image at path as JPEG in Base64, or null if it is not an image.
     */
    public static String bitmapToBase64String(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The image at path written as JPEG into the app cache; the original file if it cannot be read.
     */
    public static File compressImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return new File(path);
        }
        File file = new File(compressDir(), System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return new File(path);
        }
        return file;
    }

    /**
     * Deletes the files made by compressImage.
     */
    public static void deleteFile() {
        File[] files = compressDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
