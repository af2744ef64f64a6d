// Stand-in for the Tencent raster map SDK's TencentMap (SDK shipped as a manual jar, not served by
// any registry): keeps the markers, circles and camera (centre and zoom) that its MapView draws.
package com.tencent.tencentmap.mapsdk.map;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    public interface OnMapCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    final List<Marker> markers = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LatLng target = new LatLng(0, 0);
    private int zoom = 10;
    private OnMapCameraChangeListener cameraChangeListener;
    private Runnable pendingAnimation;
    private CancelableCallback pendingCallback;

    TencentMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mapView);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, mapView);
        circles.add(circle);
        mapView.invalidate();
        return circle;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        mapView.invalidate();
    }

    public void setOnMapCameraChangeListener(OnMapCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * Moves the camera to latLng once duration ms have passed, then reports the finished camera
     * change and calls callback.onFinish. A newer move or a drag cancels a pending one.
     */
    public void animateTo(final LatLng latLng, long duration, final CancelableCallback callback) {
        stopAnimation();
        pendingCallback = callback;
        pendingAnimation = new Runnable() {
            @Override
            public void run() {
                pendingAnimation = null;
                pendingCallback = null;
                moveTo(latLng);
                notifyCameraChangeFinish();
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        handler.postDelayed(pendingAnimation, duration);
    }

    void stopAnimation() {
        if (pendingAnimation != null) {
            handler.removeCallbacks(pendingAnimation);
            pendingAnimation = null;
            CancelableCallback callback = pendingCallback;
            pendingCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    LatLng getTarget() {
        return target;
    }

    /** Screen pixels per degree at the current zoom (a 256 px world at zoom 0). */
    double pixelsPerDegree() {
        return 256 * Math.pow(2, zoom) / 360;
    }

    void moveTo(LatLng latLng) {
        target = latLng;
        mapView.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(new CameraPosition(target, zoom));
        }
    }

    void notifyCameraChangeFinish() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(new CameraPosition(target, zoom));
        }
    }
}
