/*
 * Wraps the AndPermission library for runtime permission checks and requests. requestCamera stores
 * its listener and starts request 2001 with this object as callback. The library then calls the
 * @PermissionYes or @PermissionNo method for that code. Codes 2000 to 2004 each have such a pair,
 * which forwards the outcome to the matching listener field when one is set. The has... methods
 * answer synchronously from the current grant state.
 */
package com.ixteren.chat.user;

import android.Manifest;
import android.content.Context;

import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.Request;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

/**
 * 权限适配都在这里
 */
public class JMPermissionRequestUtil {
    private Context context;
    /**
     * Request builder made once in the constructor and reused for each request.
     */
    private Request permissionRequest;
    private CameraListener cameraListener;
    private SmsListener smsListener;
    private MultiListener multiListener;
    private UploadListener uploadListener;
    private MicroPhoneListener microPhoneListener;
    /**
     * Settings prompt, created on first need and reused afterwards.
     */
    private SettingService settingDialog;

    public JMPermissionRequestUtil(Context context) {
        this.context = context;
        this.permissionRequest = com.yanzhenjie.permission.AndPermission.with(this.context);
    }

    @PermissionYes(2000)
    public void onMicroPhoneSucceed(List<String> grantPermissions) {
        if (microPhoneListener != null) {
            microPhoneListener.onGranted(grantPermissions);
        }
    }

    @PermissionNo(2000)
    public void onMicroPhoneFailure(List<String> deniedPermissions) {
        if (microPhoneListener != null) {
            microPhoneListener.onDenied(deniedPermissions);
        }
        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
            showSettingDialog();
        }
    }

    /**
     * 照相
     */
    public void requestCamera(CameraListener cameraListener) {
        // Replaces any earlier camera listener, so only the latest caller hears the result.
        this.cameraListener = cameraListener;
        // Code 2001 routes the outcome to onCameraSucceed or onCameraFailure. The rationale
        // listener shows the library's rationale dialog when Android asks for one, and does
        // nothing if context is null.
        this.permissionRequest.requestCode(2001).permission(com.yanzhenjie.permission.Permission.CAMERA)
                .callback(this).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                if (context != null) {
                    com.yanzhenjie.permission.AndPermission.rationaleDialog(context, rationale).show();
                }
            }
        }).start();
    }

    /**
     * Synchronous check that lets callers skip the request when the camera is already allowed.
     */
    public boolean hasCameraPermission() {
        return com.yanzhenjie.permission.AndPermission.hasPermission(context, Manifest.permission.CAMERA);
    }

    @PermissionYes(2001)
    public void onCameraSucceed(List<String> grantPermissions) {
        if (cameraListener != null) {
            cameraListener.onGranted(grantPermissions);
        }
    }

    @PermissionNo(2001)
    public void onCameraFailure(List<String> deniedPermissions) {
        if (cameraListener != null) {
            cameraListener.onDenied(deniedPermissions);
        }
        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
            showSettingDialog();
        }
    }

    /**
     * 短信权限
     */
    public boolean hasSmsPermission() {
        return com.yanzhenjie.permission.AndPermission.hasPermission(context, Manifest.permission.SEND_SMS);
    }

    @PermissionYes(2002)
    public void onSMSSucceed(List<String> grantPermissions) {
        if (hasSmsPermission()) {
            if (smsListener != null) {
                smsListener.onGranted(grantPermissions);
            }
        } else {
            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(context, grantPermissions)) {
                showSettingDialog();
            }
        }
    }

    @PermissionNo(2002)
    public void onSMSFailure(List<String> deniedPermissions) {
        if (smsListener != null) {
            smsListener.onDenied(deniedPermissions);
        }
        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
            showSettingDialog();
        }
    }

    public boolean hasStoragePermissions() {
        // True only when all three are held: storage granted but phone state missing gives false.
        return com.yanzhenjie.permission.AndPermission.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 存储权限
     */
    @PermissionYes(2003)
    public void onMultiSucceed(List<String> grantPermissions) {
        if (multiListener != null) {
            if (hasStoragePermissions()) {
                multiListener.onGranted(grantPermissions);
            } else {
                onMultiFailure(grantPermissions);
            }
        } else {
            onMultiFailure(grantPermissions);
        }
    }

    @PermissionNo(2003)
    public void onMultiFailure(List<String> deniedPermissions) {
        if (multiListener != null) {
            multiListener.onDenied(deniedPermissions);
        }
    }

    public boolean hasUploadPermissions() {
        // True only when call log, SMS and contacts read access are all held.
        return com.yanzhenjie.permission.AndPermission.hasPermission(context, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 用户信息上传相关权限
     */
    @PermissionYes(2004)
    public void onUploadSucceed(List<String> grantPermissions) {
        if (uploadListener != null) {
            if (hasUploadPermissions()) {
                uploadListener.onGranted(grantPermissions);
            } else {
                onUploadFailure(grantPermissions);
            }
        } else {
            onUploadFailure(grantPermissions);
        }
    }

    @PermissionNo(2004)
    public void onUploadFailure(List<String> deniedPermissions) {
        if (uploadListener != null) {
            uploadListener.onDenied(deniedPermissions);
        }
    }

    /**
     * Built from context on first use; each call shows it again.
     */
    private void showSettingDialog() {
        if (settingDialog == null) {
            settingDialog = com.yanzhenjie.permission.AndPermission.defineSettingDialog(context);
        }
        settingDialog.execute();
    }

    public interface MicroPhoneListener {
        void onGranted(List<String> permissions);

        void onDenied(List<String> permissions);
    }

    public interface CameraListener {
        void onGranted(List<String> permissions);

        void onDenied(List<String> permissions);
    }

    public interface SmsListener {
        void onGranted(List<String> permissions);

        void onDenied(List<String> permissions);
    }

    public interface MultiListener {
        void onGranted(List<String> permissions);

        void onDenied(List<String> permissions);
    }

    public interface UploadListener {
        void onGranted(List<String> permissions);

        void onDenied(List<String> permissions);
    }
}
