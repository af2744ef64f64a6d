/*
 * A Glide bitmap transformation that rounds image corners by a fixed radius through
 * RoundCornerUtil, falling back to the unmodified image when that returns null.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Description : Glide 圆角
 */
public class RoundCornerGlideTransform extends BitmapTransformation {
    private float radius;

    /**
     * This constructor leaves radius at 0.
     */
    public RoundCornerGlideTransform(Context context) {
        super(context);
    }

    public RoundCornerGlideTransform(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = RoundCornerUtil.toRoundBitmap(toTransform, radius);
        // 圆角处理失败时返回原图
        return (bitmap != null ? bitmap : toTransform);
    }

    /**
     * The id includes the radius, so Glide caches results for different radii separately, for
     * example "roundCorner8.0".
     */
    @Override public String getId() {
        return "roundCorner" + radius;
    }
}
