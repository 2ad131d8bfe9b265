/*
 * Glide transformation that centre-crops to the requested size with a pooled bitmap, then hands
 * the result to GlideRoundTransformUtils.roundCrop for the rounded corners. The dp radius is fixed
 * when the object is built.
 */
package com.cybebex.bixin.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide transformation that crops the picture to the target size, centred, and rounds its
 * corners; the radius is given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    public GlideRoundTransform(Context context, int radiusDp) {
        super(context);
        // Radius in pixels: 8dp at density 3 is 24px.
        radius = context.getResources().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Asks the pool for a bitmap of the output size in the source's config, falling back to
        // ARGB_8888 when the source has none.
        Bitmap toReuse = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Bitmap cropped = TransformationUtils.centerCrop(toReuse, toTransform, outWidth, outHeight);
        // When centerCrop did not draw into the pooled bitmap, that bitmap goes back to the pool,
        // or is recycled if the pool refuses it.
        if (toReuse != null && toReuse != cropped && !pool.put(toReuse)) {
            toReuse.recycle();
        }
        return GlideRoundTransformUtils.roundCrop(pool, cropped, radius);
    }

    @Override
    public String getId() {
        // The cache key includes the rounded pixel radius, so results with different radii are
        // cached separately.
        return getClass().getName() + Math.round(radius);
    }
}
