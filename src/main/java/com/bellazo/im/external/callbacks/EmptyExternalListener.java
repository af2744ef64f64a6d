/*
 * Base listener whose callbacks all do nothing, so the app overrides only the ones it needs. The
 * router classes fetch it through ImCore.getBootstrapConfig().getListener() on every call.
 */
package com.bellazo.im.external.callbacks;

import android.content.Context;

import com.bellazo.im.ui.entity.ShareEntity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

/**
 * Listener the host app hands in through IMBootstrapConfig. The IM's routers call it to pass their
 * events on to the app; every callback does nothing unless the app overrides it.
 */
public class EmptyExternalListener {

    public void onTextCopied(Context context, String text) {
    }

    /**
     * msg can be null: ExternalRouter.openExternal passes null, while openExternalWith passes its
     * message.
     */
    public void onTextReceived(String msg) {
    }

    /**
     * Reached from ShareRouter.sendShare.
     */
    public void onShareCancelled(ShareEntity info) {
    }

    public void onBackPressed(Context context) {
    }

    public void onTextSent(Context context, String text) {
    }

    public void onContactClick(Context context, WxContactInfo info) {
    }

    public void onContactAvatarClick(Context context, WxContactInfo info) {
    }

    public void onRefresh(Context context) {
    }

    public void onMainTabHidden(Context context) {
    }

    public void onMainTabShown(Context context) {
    }

    public void onContactMenu(Context context, WxContactInfo info) {
    }

    public void onChatOpened(Context context) {
    }

    public void onChatClosed(Context context) {
    }

    public void onContactListOpened(Context context) {
    }

    public void onSearchOpened(Context context) {
    }

    public void onSettingsOpened(Context context) {
    }

    public void onLogout(Context context) {
    }

    public void onContactSelected(Context context, WxContactInfo info) {
    }

    /**
     * ChatContentRouter.openChatWithIds passes its url as text and its type as url.
     */
    public void onTextShared(Context context, String text, String url) {
    }

    public void onLoginRequired(Context context) {
    }

    public void onContactLongPress(Context context, WxContactInfo info) {
    }

    /**
     * Reached from ExternalRouter.closeExternal, with no context.
     */
    public void onResume() {
    }

    /**
     * Reached from ShareRouter.openShare.
     */
    public void onShareSelected(ShareEntity info) {
    }
}
