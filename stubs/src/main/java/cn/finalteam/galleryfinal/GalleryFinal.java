// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.GalleryFinal), the photo picker that opens
// the device's gallery or camera. This machine has neither: the picker hands back the image files
// named by the System property "galleryfinal.images" (paths separated by commas), those that
// exist, through the callback, as the real picker would after the user picked them. A gallery pick
// hands back at most the allowed count; a camera shot hands back the first file. With no file it
// reports a failure. Only the members the app calls.
package cn.finalteam.galleryfinal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    /** The setting that names the image files the "device" holds. */
    public static final String IMAGES_PROPERTY = "galleryfinal.images";

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    /** Picks up to maxSize images from the gallery. */
    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        pick(requestCode, maxSize, callback);
    }

    /** Picks up to config's multi-select size of images from the gallery. */
    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, config == null ? 0 : config.getMaxSize(), callback);
    }

    /** Takes one photo with the camera. */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, 1, callback);
    }

    private static void pick(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (maxSize <= 0) {
            callback.onHanlderFailure(requestCode, "maxSize must be greater than 0");
            return;
        }
        List<PhotoInfo> result = new ArrayList<>();
        for (String path : System.getProperty(IMAGES_PROPERTY, "").split(",")) {
            path = path.trim();
            if (result.size() < maxSize && !path.isEmpty() && new File(path).isFile()) {
                PhotoInfo info = new PhotoInfo();
                info.setPhotoPath(path);
                result.add(info);
            }
        }
        if (result.isEmpty()) {
            callback.onHanlderFailure(requestCode, "no image");
        } else {
            callback.onHanlderSuccess(requestCode, result);
        }
    }
}
