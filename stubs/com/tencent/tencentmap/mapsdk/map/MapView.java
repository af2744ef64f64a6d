// Stand-in for the Tencent raster map SDK's MapView (SDK shipped as a manual jar, not served by any
// registry): no tiles; it draws the circles and marker icons of its TencentMap on a plain
// background around the camera centre, and a drag moves the camera.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

public class MapView extends FrameLayout {

    private static final double METRES_PER_DEGREE = 111320;
    private static final int DEFAULT_ICON_SIZE = 48;

    private TencentMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(236, 234, 226));
    }

    public TencentMap getMap() {
        if (map == null) {
            map = new TencentMap(this);
        }
        return map;
    }

    /** No tiles, sensors or threads to start or stop: lifecycle calls only end a pending animation. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (map != null) {
            map.stopAnimation();
        }
    }

    private float toX(LatLng point) {
        return getWidth() / 2f + (float) ((point.getLongitude() - map.getTarget().getLongitude()) * map.pixelsPerDegree());
    }

    /**
     * Latitude maps to pixels linearly here, at the same scale as longitude; the SDK's Web
     * Mercator map stretches the vertical scale away from the equator, so points far from it sit
     * elsewhere than on the real map.
     */
    private float toY(LatLng point) {
        return getHeight() / 2f - (float) ((point.getLatitude() - map.getTarget().getLatitude()) * map.pixelsPerDegree());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        for (Circle circle : map.circles) {
            if (circle.getCenter() != null) {
                paint.setColor(circle.getOptions().getFillColor());
                // A fixed 111320 m per degree gives a circle the same screen size at any latitude
                // here, whereas on the SDK's Mercator map the same radius looks larger nearer the
                // poles.
                float radius = (float) (circle.getOptions().getRadius() / METRES_PER_DEGREE * map.pixelsPerDegree());
                canvas.drawCircle(toX(circle.getCenter()), toY(circle.getCenter()), radius, paint);
            }
        }
        for (Marker marker : map.markers) {
            MarkerOptions options = marker.getOptions();
            if (marker.getPosition() == null || options.getIcon() == null) {
                continue;
            }
            Drawable icon = getContext().getDrawable(options.getIcon().getResourceId());
            int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : DEFAULT_ICON_SIZE;
            int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : DEFAULT_ICON_SIZE;
            float x = toX(marker.getPosition());
            float y = toY(marker.getPosition());
            int left = Math.round(x - options.getAnchorU() * width);
            int top = Math.round(y - options.getAnchorV() * height);
            icon.setBounds(left, top, left + width, top + height);
            canvas.save();
            canvas.rotate(marker.getRotation(), x, y);
            icon.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TencentMap tencentMap = getMap();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tencentMap.stopAnimation();
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                double pixelsPerDegree = tencentMap.pixelsPerDegree();
                LatLng target = tencentMap.getTarget();
                double latitude = target.getLatitude() + (event.getY() - lastY) / pixelsPerDegree;
                double longitude = target.getLongitude() - (event.getX() - lastX) / pixelsPerDegree;
                tencentMap.moveTo(new LatLng(Math.max(-85, Math.min(85, latitude)), longitude));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tencentMap.notifyCameraChangeFinish();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
