package com.bellazo.im.external.router;

import android.content.Context;

import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ShareEntity;

/**
 * Tells the app's listener whether a share was sent or left unsent.
 */
public class ShareRouter {

    public static void openShare(Context context, ShareEntity entity) {
        ImCore.getBootstrapConfig().getListener().onShareSelected(entity);
    }

    public static void sendShare(Context context, ShareEntity entity) {
        ImCore.getBootstrapConfig().getListener().onShareCancelled(entity);
    }
}
