/*
 * Each method passes one chat-screen event to a single callback of the listener that
 * ImCore.getBootstrapConfig().getListener() returns at call time. The callback often has another
 * name than the method: showChatSettings reaches onLogout and refreshChatContent reaches
 * onContactListOpened. An app therefore handles these events by overriding those callbacks.
 */
package com.bellazo.im.external.router;

import android.content.Context;

import com.bellazo.im.ui.ImCore;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

/**
 * Hands the chat screen's events (avatar and share clicks, extend-menu entries) on to the app's
 * listener.
 */
public class ChatContentRouter {

    public static void openChatWithContact(Context context, WxContactInfo info) {
        ImCore.getBootstrapConfig().getListener().onContactAvatarClick(context, info);
    }

    /**
     * The url goes into the listener's text parameter and the type into its url parameter.
     */
    public static void openChatWithIds(Context context, String url, String type) {
        ImCore.getBootstrapConfig().getListener().onTextShared(context, url, type);
    }

    public static void closeChatContent(Context context) {
        ImCore.getBootstrapConfig().getListener().onChatClosed(context);
    }

    public static void openChatContent(Context context) {
        ImCore.getBootstrapConfig().getListener().onChatOpened(context);
    }

    public static void refreshChatContent(Context context) {
        ImCore.getBootstrapConfig().getListener().onContactListOpened(context);
    }

    public static void showChatHistory(Context context) {
        ImCore.getBootstrapConfig().getListener().onSettingsOpened(context);
    }

    public static void showChatSettings(Context context) {
        ImCore.getBootstrapConfig().getListener().onLogout(context);
    }

    public static void clearChatContent(Context context) {
        ImCore.getBootstrapConfig().getListener().onSearchOpened(context);
    }

    public static void showChatMenu(Context context) {
        ImCore.getBootstrapConfig().getListener().onLoginRequired(context);
    }
}
