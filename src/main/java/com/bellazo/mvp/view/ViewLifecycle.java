/*
 * Lifecycle events a host forwards to MvpDelegate: create, activate and destroy.
 */
package com.bellazo.mvp.view;

public interface ViewLifecycle<U extends ViewMarker> {

    void onViewDestroy();

    void onViewActivated();

    void onViewCreate();
}
