/*
 * Each method passes one event from the chat main screens to a single callback of the listener
 * from ImCore.getBootstrapConfig().getListener(), read at call time. Method and callback names
 * differ: openMoments reaches onBackPressed and openSettings reaches onRefresh, so an app reacts
 * to these events by overriding those callbacks.
 */
package com.bellazo.im.external.router;

import android.content.Context;

import com.bellazo.im.ui.ImCore;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

/**
 * Hands events of the chat main screens (contact clicks, header menu, QR code) on to the app's
 * listener.
 */
public class ChatMainRouter {

    public static void openMainWithContact(Context context, WxContactInfo info) {
        ImCore.getBootstrapConfig().getListener().onContactClick(context, info);
    }

    public static void sendContactToChatMain(Context context, WxContactInfo info) {
        ImCore.getBootstrapConfig().getListener().onContactMenu(context, info);
    }

    public static void openChatMain(Context context) {
        ImCore.getBootstrapConfig().getListener().onMainTabShown(context);
    }

    public static void openContacts(Context context) {
        ImCore.getBootstrapConfig().getListener().onMainTabHidden(context);
    }

    public static void openMoments(Context context) {
        ImCore.getBootstrapConfig().getListener().onBackPressed(context);
    }

    public static void openSettings(Context context) {
        ImCore.getBootstrapConfig().getListener().onRefresh(context);
    }
}
