/*
 * Glide bitmap transformation that copies the loaded image into an ARGB_8888 bitmap with the
 * chosen corners rounded. The constructor converts the radius from dp to pixels once. transform
 * then takes a bitmap from Glide's pool, or allocates one. It paints the source through a clamped
 * BitmapShader inside a rounded-rect path whose eight radii come from the CornerType switch. getId
 * folds radius and cornerType into the cache key, so instances with different settings are cached
 * separately.
 */
package com.bellazo.im.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels; the 8 here is always replaced by the constructor's dp conversion.
     */
    private float radius = 8f;
    private CornerType cornerType;

    @Override
    public String getId() {
        // Glide keys cached results by this id, so every parameter that changes the output must
        // appear in it.
        return getClass().getName() + "(radius=" + radius + ", cornerType=" + cornerType + ")";
    }
    public  GlideRoundTransform(Context context) {
        // Default: 8 dp on all four corners.
        this(context, 8, CornerType.ALL);
    }

    public GlideRoundTransform(Context context, float dp, CornerType cornerType) {
        super(context);
        this.radius = dpToPx(dp);
        this.cornerType = cornerType;
    }

    private static float dpToPx(float dp) {
        // Uses the system display density, not the passed Context. The result is never cast to
        // int, so 8 dp at density 2.75 gives 22 + 0.5 = 22.5 px.
        return (Resources.getSystem().getDisplayMetrics().density * dp) + 0.5f;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the result keeps the size of the incoming bitmap.
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Reusing a pooled bitmap saves an allocation; when the pool has none of this size and
        // config, a new one is created.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP only matters outside the source bounds; the path stays within 0..w and 0..h, so
        // the shader maps the image pixel for pixel.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        Path path = new Path();
        // Only pixels inside the path receive the image, which is what turns the chosen corners
        // round.
        drawRoundCorners(canvas, paint, path, w, h);

        return result;
    }

    private void drawRoundCorners(Canvas canvas, Paint paint, Path path, int w, int h) {
        // Each radii array holds x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, as Path.addRoundRect expects. For TOP_LEFT_BOTTOM_RIGHT with a radius of
        // 22, the array is {22,22,0,0,22,22,0,0}. A null cornerType throws NullPointerException at
        // this switch.
        switch (cornerType) {
            case ALL:
                drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, radius, radius},
                        canvas, paint, path, w, h);
                break;
            case TOP_LEFT:
                drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, 0, 0},
                        canvas, paint, path, w, h);
                break;
            case TOP_RIGHT:
                drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, 0, 0},
                        canvas, paint, path, w, h);
                break;
            case BOTTOM_RIGHT:
                drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, 0, 0},
                        canvas, paint, path, w, h);
                break;
            case BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, 0, 0, 0, 0, radius, radius},
                        canvas, paint, path, w, h);
                break;
            case TOP:
                drawRoundRect(new float[]{radius, radius, radius, radius, 0, 0, 0, 0},
                        canvas, paint, path, w, h);
                break;
            case BOTTOM:
                drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, radius, radius},
                        canvas, paint, path, w, h);
                break;
            case LEFT:
                drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, radius, radius},
                        canvas, paint, path, w, h);
                break;
            case RIGHT:
                drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, 0, 0},
                        canvas, paint, path, w, h);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                drawRoundRect(new float[]{radius, radius, 0, 0, radius, radius, 0, 0},
                        canvas, paint, path, w, h);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, radius, radius},
                        canvas, paint, path, w, h);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
                drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, 0, 0},
                        canvas, paint, path, w, h);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_LEFT:
                drawRoundRect(new float[]{radius, radius, radius, radius, 0, 0, radius, radius},
                        canvas, paint, path, w, h);
                break;
            case BOTTOM_RIGHT_BOTTOM_LEFT_TOP_RIGHT:
                drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, radius, radius},
                        canvas, paint, path, w, h);
                break;
            case BOTTOM_RIGHT_BOTTOM_LEFT_TOP_LEFT:
                drawRoundRect(new float[]{radius, radius, 0, 0, radius, radius, radius, radius},
                        canvas, paint, path, w, h);
                break;
            // Every current CornerType constant has a case, so this runs only for a constant added
            // later without a matching case.
            default:
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }
    }

    private void drawRoundRect(float[] radii, Canvas canvas, Paint paint, Path path, int w, int h) {
        // Each call receives a fresh Path, so the path holds exactly one rounded rect; the
        // clockwise direction does not change the fill here.
        path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    //圆角的方向
    public enum CornerType {
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        TOP_LEFT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_LEFT,
        TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
        TOP_LEFT_TOP_RIGHT_BOTTOM_LEFT,
        BOTTOM_RIGHT_BOTTOM_LEFT_TOP_RIGHT,
        BOTTOM_RIGHT_BOTTOM_LEFT_TOP_LEFT
    }
}
