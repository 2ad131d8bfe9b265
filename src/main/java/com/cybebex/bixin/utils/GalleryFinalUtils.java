package com.cybebex.bixin.utils;

import android.content.Context;

/**
 * Sets up the GalleryFinal photo picker before a screen opens it. The picker in this build takes
 * no theme, image loader or cache settings, so there is nothing to set.
 */
public class GalleryFinalUtils {

    public void init(Context context) {
    }
}
