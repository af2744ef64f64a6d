package com.bellazo.im.external.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewTreeObserver;

import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.greendao.manager.ChatContentDaoManager;
import com.bellazo.im.greendao.manager.ImGreenDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ShareEntity;
import com.bellazo.im.ui.manager.ChatContactManger;
import com.bellazo.im.ui.manager.ChatContentManager;
import com.bellazo.im.ui.utils.AppSettings;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.utils.KeyboardUtil;
import com.bellazo.im.ui.view.ShareChooseContentActivity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.netty.NettySocketManager;

import java.util.Collections;

/**
 * What the app may call on the IM: start and stop the session, open chats, share, and update a
 * contact it has changed.
 */
public class ExternalApi {

    /**
     * Connects the socket after login. The login request, and with it the sync of offline
     * messages and contacts, follows once the session is up.
     */
    public static void syncContacts() {
        NettySocketManager.getInstance().startNetty();
    }

    /**
     * Stops the socket service and closes the session.
     */
    public static void logout() {
        NettySocketManager.getInstance().stop(ImCore.getContext());
    }

    public static void closeDatabases() {
        ImGreenDaoManager.getInstance().closeAllDB();
    }

    public static void openChat(Context context, String noWx) {
        ChatAction.openChat(context, noWx);
    }

    /**
     * Sends the share into the chat that is open (the chat screen is the registered listener).
     */
    public static void shareContent(ShareEntity entity) {
        ChatContentManager.getInstance().shareContent(entity);
    }

    public static void shareContentTo(ShareEntity entity, String noWx) {
        ChatUtils.shareToContact(entity, noWx);
    }

    /**
     * Opens the contact picker that shares the link to the chosen contacts.
     */
    public static void shareLink(Context context, String title, String desc, String iconUrl, String url, String type) {
        ShareEntity entity = new ShareEntity();
        entity.setShareTitle(title);
        entity.setShareDes(desc);
        entity.setIconUrl(iconUrl);
        entity.setShareUrl(url);
        entity.setType(type);
        Intent intent = new Intent(context, ShareChooseContentActivity.class);
        intent.putExtra("im_share_entity", entity);
        context.startActivity(intent);
    }

    /**
     * Writes the changed remark, mobile and avatar into the local contact and refreshes the
     * contact screens. A contact not stored locally is left alone.
     */
    public static void updateContactInfo(String memberNo, String noWx, String remark, String mobile, String headAddress) {
        WxContactInfo info = ChatContactDaoManager.queryWxContactInfoByMemberNo(memberNo);
        if (info != null) {
            info.setNickNameRemarkWx(remark);
            info.setMobile(mobile);
            info.setHeadAddress(headAddress);
            ChatContactDaoManager.updateContractInfoList(Collections.singletonList(info));
            ChatContactManger.getInstance().update();
        }
    }

    /**
     * Stores the keyboard height each time the keyboard opens, for the input panels to use.
     */
    public static void listenKeyboardHeight(Activity activity) {
        KeyboardUtil.addKeyboardListener(activity, new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyboardChanged(int keyboardHeight, boolean isPopup, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
                if (isPopup) {
                    AppSettings.setKeyboardHeight(keyboardHeight);
                }
            }
        });
    }

    /**
     * Counts the contacts with unread messages for the current account.
     */
    public static void getUnreadCount(EmptyCallback callback) {
        UserInfo2 userInfo = ImCore.getUserInfo();
        callback.onUnreadCount(userInfo == null ? 0 : ChatContentDaoManager.queryUnreadMemberCount(userInfo.getNoWx()));
    }
}
