package com.bellazo.im.external.router;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bellazo.im.ui.ImCore;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

/**
 * Hands link and contact clicks from moments, add-friend and rich text on to the app's listener.
 */
public class FriendRouter {

    public static void showFriendById(Context context, String url) {
        ImCore.getBootstrapConfig().getListener().onTextSent(context, url);
    }

    public static void showPersonalInfo(Context context, WxContactInfo info) {
        ImCore.getBootstrapConfig().getListener().onContactSelected(context, info);
    }

    public static void addFriendFromContact(Context context, WxContactInfo info) {
        ImCore.getBootstrapConfig().getListener().onContactLongPress(context, info);
    }

    public static void addFriendById(Context context, String url) {
        ImCore.getBootstrapConfig().getListener().onTextCopied(context, url);
    }

    /**
     * Called from the fragments' onDestroy. The listener has no callback for it, so nothing is
     * passed on.
     */
    public static void notifyFriend(Fragment fragment) {
    }
}
