/*
 * Wraps the AndPermission library to request and check microphone, storage, camera and location
 * permissions, and reports each outcome through a per-kind callback interface. Each request method
 * stores its callback in a field, then starts a request with this object as the result receiver.
 * The library then calls the method annotated with the matching request code. Denial handlers
 * notify the callback first and, for the four single kinds, may open the shared settings dialog. A
 * later request of the same kind replaces the stored callback, so only the latest caller is
 * notified.
 */
package com.bellazo.im.ui.utils;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

/**
 *权限请求回调
 */

public class IMPermissionRequest {
    /**
     * Shared by every request, permission check, rationale dialog and the settings dialog.
     */
    private Context context;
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
        // Request code 1000 must equal the value on onMicroPhoneSucceed and onMicroPhoneFailure.
        // Codes 1000 to 1004 are kept distinct, one per permission kind.
        AndPermission.with(context)
            .requestCode(1000)
            .permission(com.yanzhenjie.permission.Permission.MICROPHONE)
            .callback(this)
            .rationale(new RationaleListener() {
                // Shows the library's own rationale dialog for the pending request.
                @Override
                public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
                    AndPermission.rationaleDialog(context, rationale).show();
                }
            })
            .start();
    }

    /**
     * 检查麦克风权限
     */
    public boolean hasMicroPhonePermission() {
        // Reads the current grant state without prompting the user.
        return AndPermission.hasPermission(context, com.yanzhenjie.permission.Permission.MICROPHONE);
    }

    /**
     * Receives granted results for code 1000. With no stored callback, nothing is reported.
     */
    @PermissionYes(1000)
    public void onMicroPhoneSucceed(List<String> permissions) {
        if (microPhoneCallback != null) {
            microPhoneCallback.onMicroPhoneGranted();
        }
    }

    @PermissionNo(1000)
    public void onMicroPhoneFailure(List<String> permissions) {
        if (microPhoneCallback != null) {
            microPhoneCallback.onMicroPhoneDenied();
        }
        // The caller is told of the denial first. Then openSettings runs only when hasAlwaysDeniedPermission returns
        // true for the denied list.
        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
            openSettings();
        }
    }

    private SettingService settingService;

    /**
     * One SettingService is created on first use and reused by every denial path.
     */
    private void openSettings() {
        if (settingService == null) {
            settingService = AndPermission.defineSettingDialog(context);
        }
        settingService.execute();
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
        // and location requests, no RationaleListener is passed here.
        AndPermission.with(context)
            .requestCode(1001)
            .permission(com.yanzhenjie.permission.Permission.STORAGE)
            .callback(this)
            .start();
    }

    /**
     * 检查权限
     */
    public boolean hasStorePermission() {
        return AndPermission.hasPermission(context, com.yanzhenjie.permission.Permission.STORAGE);
    }

    @PermissionYes(1001)
    public void onStoreSucceed(List<String> permissions) {
        if (storeCallback != null) {
            storeCallback.onStoreGranted();
        }
    }

    /**
     * Follows the same denial order as the microphone: the callback first, then possibly the
     * settings dialog.
     */
    @PermissionNo(1001)
    public void onStoreFailure(List<String> permissions) {
        if (storeCallback != null) {
            storeCallback.onStoreDenied();
        }
        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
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
        return AndPermission.hasPermission(context, com.yanzhenjie.permission.Permission.CAMERA);
    }

    /**
     * Pairs with requestCamera below. Results are matched by code 1002, not by where the method is
     * declared.
     */
    @PermissionYes(1002)
    public void onCameraSucceed(List<String> permissions) {
        if (cameraCallback != null) {
            cameraCallback.onCameraGranted();
        }
    }

    @PermissionNo(1002)
    public void onCameraFailure(List<String> permissions) {
        if (cameraCallback != null) {
            cameraCallback.onCameraDenied();
        }
        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
            openSettings();
        }
    }

    /**
     * 请求摄像头权限
     */
    public void requestCamera(CameraPermissionCallback callback) {
        // The callback is stored before start, so any result delivered for code 1002 finds it
        // already set.
        this.cameraCallback = callback;
        AndPermission.with(context)
            .requestCode(1002)
            .permission(com.yanzhenjie.permission.Permission.CAMERA)
            .callback(this)
            .rationale(new RationaleListener() {
                @Override
                public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
                    AndPermission.rationaleDialog(context, rationale).show();
                }
            })
            .start();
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
        return AndPermission.hasPermission(context, com.yanzhenjie.permission.Permission.LOCATION);
    }
    @PermissionYes(1003)
    public void onLocationSucceed(List<String> permissions) {
        // A grant is passed on only when a callback exists and the permission check agrees.
        // Otherwise the call falls through to onLocationFailure, which reports denial and may open
        // settings.
        if (locationCallback != null && hasLocationPermission()) {
            locationCallback.onLocationGranted();
        } else {
            onLocationFailure(permissions);
        }
    }

    @PermissionNo(1003)
    public void onLocationFailure(List<String> permissions) {
        if (locationCallback != null) {
            locationCallback.onLocationDenied();
        }
        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
            openSettings();
        }
    }

    /**
     * 请求地理位置权限
     */
    public void requestLocation(LocationPermissionCallback callback) {
        this.locationCallback = callback;
        AndPermission.with(context)
            .requestCode(1003)
            .permission(com.yanzhenjie.permission.Permission.LOCATION)
            .callback(this)
            .rationale(new RationaleListener() {
                @Override
                public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
                    AndPermission.rationaleDialog(context, rationale).show();
                }
            })
            .start();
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
        // All three permissions are checked together, named by their permission strings rather
        // than through a Permission group.
        return AndPermission.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
    }
    @PermissionYes(1004)
    public void onMultiSucceed(List<String> permissions) {
        // As with location, success is re-checked; a null callback or a missing permission routes
        // to onMultiFailure.
        if (multiCallback != null && hasMultiPermissions()) {
            multiCallback.onSucceed(permissions);
        } else {
            onMultiFailure(permissions);
        }
    }

    @PermissionNo(1004)
    public void onMultiFailure(List<String> permissions) {
        // Unlike the other denial handlers, this one never opens the settings dialog.
        if (multiCallback != null) {
            multiCallback.onFailure(permissions);
        }
    }

}
