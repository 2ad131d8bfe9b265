/*
 * Rounds the corners of a bitmap without resizing it, using a radius converted from dp at
 * construction. roundCrop is package-level and static, so GlideRoundTransform reuses it after its
 * centre crop.
 */
package com.cybebex.bixin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the corners of the picture; the radius is given in dp.
 */
public class GlideRoundTransformUtils extends BitmapTransformation {

    private final float radius;

    public GlideRoundTransformUtils(Context context, int radiusDp) {
        super(context);
        radius = context.getResources().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored: the result keeps the source's size.
        return roundCrop(pool, toTransform, radius);
    }

    /**
     * Returns null for a null source; otherwise returns a new bitmap the same size as the source.
     */
    static Bitmap roundCrop(BitmapPool pool, Bitmap source, float radius) {
        if (source == null) {
            return null;
        }
        // Always ARGB_8888 so the area outside the rounded rectangle can stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            // The pool may have no bitmap of this size, so one is created.
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP shading paints each source pixel at the same coordinates it has in the source.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The rectangle spans the whole bitmap, so only the corner areas outside the arcs are left
        // unpainted.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The radius is part of the key so Glide does not reuse a result that has a different
        // radius.
        return getClass().getName() + Math.round(radius);
    }
}
