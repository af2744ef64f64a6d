package com.bellazo.im.ui.utils;

import android.content.Context;

import com.yanzhenjie.permission.a_2;
import com.yanzhenjie.permission.f;
import com.yanzhenjie.permission.g;
import com.yanzhenjie.permission.k;
import com.yanzhenjie.permission.m;

import java.util.List;

/**
 *权限请求回调
 */

public class IMPermissionRequest {
    private Context context;
    /**
     * Each permission kind keeps its own callback. A new request of the same kind replaces the
     * earlier callback, and results reach only the latest one.
     */
    private MicroPhonePermissionCallback microPhoneCallback;

    public interface MicroPhonePermissionCallback {
        void onMicroPhoneGranted();
        void onMicroPhoneDenied();
    }

    public IMPermissionRequest(Context context) {
        this.context = context;
    }

    /**
     * 请求麦克风权限
     */
    public void requestMicroPhone(MicroPhonePermissionCallback callback) {
        this.microPhoneCallback = callback;
        // Request code 1000 must equal the a value on onMicroPhoneSucceed and onMicroPhoneFailure.
        // Codes 1000 to 1004 are kept distinct, one per permission kind.
        a_2.b(context)
            .a(1000)
            .a(com.yanzhenjie.permission.d.e)
            .a(this)
            .a(new k() {
                @Override
                public void a(int requestCode, com.yanzhenjie.permission.i rationale) {
                    a_2.a(context, rationale).a();
                }
            })
            .b();
    }

    /**
     * 检查麦克风权限
     */
    public boolean hasMicroPhonePermission() {
        return a_2.a(context, com.yanzhenjie.permission.d.e);
    }

    /**
     * All result handlers check the callback for null, so a result that arrives with no callback
     * set reaches no caller.
     */
    @g(a = 1000)
    public void onMicroPhoneSucceed(List<String> permissions) {
        if (microPhoneCallback != null) {
            microPhoneCallback.onMicroPhoneGranted();
        }
    }

    @f(a = 1000)
    public void onMicroPhoneFailure(List<String> permissions) {
        if (microPhoneCallback != null) {
            microPhoneCallback.onMicroPhoneDenied();
        }
        // The caller is told of the denial first. Then openSettings runs only when a_2.b returns
        // true for the denied list.
        if (a_2.b(context, permissions)) {
            openSettings();
        }
    }

    private m settingService;

    private void openSettings() {
        // Created on first need and reused by every later openSettings call.
        if (settingService == null) {
            settingService = a_2.a(context);
        }
        settingService.a();
    }

    /**
     * 权限请求回调
     */

    private StorePermissionCallback storeCallback;

    public interface StorePermissionCallback {
        void onStoreGranted();

        void onStoreDenied();
    }

    /**
     * 请求权限
     */
    public void requestStore(StorePermissionCallback callback) {
        this.storeCallback = callback;
        // Code 1001 pairs with onStoreSucceed and onStoreFailure. Unlike the microphone, camera
        // and location requests, no k handler is passed here.
        a_2.b(context)
            .a(1001)
            .a(com.yanzhenjie.permission.d.i)
            .a(this)
            .b();
    }

    /**
     * 检查权限
     */
    public boolean hasStorePermission() {
        return a_2.a(context, com.yanzhenjie.permission.d.i);
    }

    @g(a = 1001)
    public void onStoreSucceed(List<String> permissions) {
        if (storeCallback != null) {
            storeCallback.onStoreGranted();
        }
    }

    @f(a = 1001)
    public void onStoreFailure(List<String> permissions) {
        if (storeCallback != null) {
            storeCallback.onStoreDenied();
        }
        if (a_2.b(context, permissions)) {
            openSettings();
        }
    }

    /**
     * 权限请求回调
     */

    private CameraPermissionCallback cameraCallback;

    public interface CameraPermissionCallback {
        void onCameraGranted();

        void onCameraDenied();
    }

    /**
     * 检查权限
     */
    public boolean hasCameraPermission() {
        return a_2.a(context, com.yanzhenjie.permission.d.b);
    }

    /**
     * 1002 must match the code used in requestCamera.
     */
    @g(a = 1002)
    public void onCameraSucceed(List<String> permissions) {
        if (cameraCallback != null) {
            cameraCallback.onCameraGranted();
        }
    }

    @f(a = 1002)
    public void onCameraFailure(List<String> permissions) {
        if (cameraCallback != null) {
            cameraCallback.onCameraDenied();
        }
        if (a_2.b(context, permissions)) {
            openSettings();
        }
    }

    /**
     * 请求摄像头权限
     */
    public void requestCamera(CameraPermissionCallback callback) {
        this.cameraCallback = callback;
        a_2.b(context)
            .a(1002)
            .a(com.yanzhenjie.permission.d.b)
            .a(this)
            .a(new k() {
                @Override
                public void a(int requestCode, com.yanzhenjie.permission.i rationale) {
                    a_2.a(context, rationale).a();
                }
            })
            .b();
    }

    /**
     * 权限请求回调
     */
    private LocationPermissionCallback locationCallback;

    public interface LocationPermissionCallback {
        void onLocationGranted();

        void onLocationDenied();
    }

    /**
     * 检查权限
     */
    public boolean hasLocationPermission() {
        return a_2.a(context, com.yanzhenjie.permission.d.d);
    }
    @g(a = 1003)
    public void onLocationSucceed(List<String> permissions) {
        // Success is passed on only when a callback is set and hasLocationPermission still returns
        // true. Otherwise it is handled as a failure, which may also call openSettings.
        if (locationCallback != null && hasLocationPermission()) {
            locationCallback.onLocationGranted();
        } else {
            onLocationFailure(permissions);
        }
    }

    @f(a = 1003)
    public void onLocationFailure(List<String> permissions) {
        if (locationCallback != null) {
            locationCallback.onLocationDenied();
        }
        if (a_2.b(context, permissions)) {
            openSettings();
        }
    }

    /**
     * 请求地理位置权限
     */
    public void requestLocation(LocationPermissionCallback callback) {
        this.locationCallback = callback;
        // Code 1003 pairs with onLocationSucceed and onLocationFailure.
        a_2.b(context)
            .a(1003)
            .a(com.yanzhenjie.permission.d.d)
            .a(this)
            .a(new k() {
                @Override
                public void a(int requestCode, com.yanzhenjie.permission.i rationale) {
                    a_2.a(context, rationale).a();
                }
            })
            .b();
    }

    /**
     * 权限请求回调
     */
    private MultiPermissionCallback multiCallback;

    public interface MultiPermissionCallback {
        void onSucceed(List<String> permissions);

        void onFailure(List<String> permissions);
    }

    /**
     * 检查权限
     */
    public boolean hasMultiPermissions() {
        return a_2.a(context, "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
    }
    @g(a = 1004)
    public void onMultiSucceed(List<String> permissions) {
        // Same rule as for location: without a callback, or when hasMultiPermissions is false,
        // this is handled as a failure.
        if (multiCallback != null && hasMultiPermissions()) {
            multiCallback.onSucceed(permissions);
        } else {
            onMultiFailure(permissions);
        }
    }

    @f(a = 1004)
    public void onMultiFailure(List<String> permissions) {
        if (multiCallback != null) {
            multiCallback.onFailure(permissions);
        }
    }

}
