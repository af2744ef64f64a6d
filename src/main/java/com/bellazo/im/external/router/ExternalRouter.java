package com.bellazo.im.external.router;

import com.bellazo.im.ui.ImCore;

/**
 * Hands socket events (forced logon, rejected login, a message shown while outside the chat
 * screens) on to the app's listener.
 */
public class ExternalRouter {

    public static void openExternalWith(String msg) {
        ImCore.getBootstrapConfig().getListener().onTextReceived(msg);
    }

    public static void openExternal() {
        ImCore.getBootstrapConfig().getListener().onTextReceived(null);
    }

    public static void closeExternal() {
        ImCore.getBootstrapConfig().getListener().onResume();
    }
}
