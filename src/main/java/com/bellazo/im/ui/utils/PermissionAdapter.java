/*
 * Implements all five IMPermissionRequest callback interfaces with empty methods. A subclass can
 * be passed wherever any of those interfaces is expected and override only the grant, deny,
 * success or failure events it needs. Any event it does not override is silently ignored.
 */
package com.bellazo.im.ui.utils;

import java.util.List;

public abstract class PermissionAdapter implements IMPermissionRequest.CameraPermissionCallback,
        IMPermissionRequest.LocationPermissionCallback, IMPermissionRequest.MicroPhonePermissionCallback,
        IMPermissionRequest.MultiPermissionCallback, IMPermissionRequest.StorePermissionCallback {

    @Override
    public void onCameraGranted() {

    }

    @Override
    public void onCameraDenied() {
    }

    @Override
    public void onLocationGranted() {
    }

    @Override
    public void onLocationDenied() {
    }

    @Override
    public void onMicroPhoneGranted() {
    }

    @Override
    public void onMicroPhoneDenied() {
    }

    @Override
    public void onStoreGranted() {
    }

    @Override
    public void onStoreDenied() {
    }

    @Override
    public void onSucceed(List<String> permissions) {
    }

    @Override
    public void onFailure(List<String> permissions) {
    }
}
