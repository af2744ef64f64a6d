package com.bellazo.im.external.actions;

/**
 * Receives the result of ExternalApi.getUnreadCount; does nothing unless overridden.
 */
public class EmptyCallback {

    public void onUnreadCount(int count) {
    }
}
