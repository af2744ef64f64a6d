/*
 * Configures the IM library once per process and supplies the callback object through which that
 * library hands events back to the app. The private constructor reads the sound and vibration
 * switches from user preferences and passes them, together with server settings, to ImCore.init.
 * getInstance wraps that construction in double-checked locking, so init runs only on the first
 * call. The callback forwards each event either to an ImRouter static method (navigation, dialogs,
 * toasts, logout) or to ChatEventHub, whose package-private notify methods are reachable here
 * because both classes share a package.
 */
package com.ixteren.im;

import android.content.Context;

import com.ixteren.chat.R;
import com.ixteren.chat.ServerConfig;
import com.ixteren.chat.user.account.settings.NotificationSettingsPresenter;
import com.ixteren.chat.user.other.UserStorage;
import com.bellazo.im.external.IMBootstrapConfig;
import com.bellazo.im.external.callbacks.EmptyExternalListener;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ShareEntity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

public class IMBootstrap {

    /**
     * volatile so that a thread seeing a non-null instance in the unsynchronized first check of
     * getInstance also sees a fully constructed object.
     */
    private static volatile IMBootstrap instance;

    private IMBootstrap(Context context) {

        // Each preference defaults to true when it has never been stored, so a fresh install
        // starts with both sound and vibration on.
        boolean sound = UserStorage.getPreferences().getBoolean(NotificationSettingsPresenter.notificationSoundKey, true);
        boolean vibration = UserStorage.getPreferences().getBoolean(NotificationSettingsPresenter.notificationVibrationKey, true);

        // imCallback is declared below, but field initializers run before the constructor body, so
        // the listener passed here is already assigned, not null.
        ImCore.init(new IMBootstrapConfig.Builder(context)
                .withAppKey(ServerConfig.webBase)
                .withAppSecret(ServerConfig.apiBase)
                .withBaseUrl(ServerConfig.host)
                .withLogoutUrl(ServerConfig.chatInfosUrl)
                .withListener(imCallback)
                .withMaxCacheSize(R.mipmap.ic_launcher)
                .withUploadUrl(context.getString(R.string.app_name))
                .withWebsocketUrl("CHAT")
                .withFileBaseUrl("jukeim")
                .withNotificationEnabled(sound)
                .withDebugEnabled(vibration)
                .build());
    }

    /**
     * The context is used only on the first call, when the instance is built; later calls ignore
     * their argument and return the existing instance, so ImCore.init never runs a second time.
     */
    public static IMBootstrap getInstance(Context context) {
        if (instance == null) {
            synchronized (IMBootstrap.class) {
                if (instance == null) {
                    instance = new IMBootstrap(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only the overridden callbacks are handled. Several share a target: the five contact
     * callbacks each open the client info screen with the contact they receive, and the three text
     * callbacks each open their text as a share link.
     */
    private EmptyExternalListener imCallback = new EmptyExternalListener() {

        @Override
        public void onTextCopied(Context context, String text) {

            ImRouter.openShareLink(context, text);
        }

        @Override
        public void onTextReceived(String msg) {
            // The message is not inspected: any received text triggers the expiry toast and the
            // logout in ImRouter.
            ImRouter.handleSessionExpired();
        }

        @Override
        public void onShareCancelled(ShareEntity info) {
            // Only the three share-lifecycle callbacks reach ChatEventHub: selecting a share fires
            // started, cancelling fires stopped, and onResume fires updated.
            ChatEventHub.getInstance().notifyStopped();
        }

        @Override
        public void onBackPressed(Context context) {

            ImRouter.showMomentDialog(context);
        }

        @Override
        public void onTextSent(Context context, String text) {

            ImRouter.openShareLink(context, text);
        }

        @Override
        public void onContactClick(Context context, WxContactInfo info) {

            ImRouter.openClientInfo(context, info);
        }

        @Override
        public void onContactAvatarClick(Context context, WxContactInfo info) {

            ImRouter.openClientInfo(context, info);
        }

        @Override
        public void onRefresh(Context context) {

            ImRouter.openUserCenter(context);
        }

        @Override
        public void onMainTabHidden(Context context) {

            ImRouter.openAutoClaim(context);
        }

        @Override
        public void onMainTabShown(Context context) {

            ImRouter.showQrDialog(context);
        }

        @Override
        public void onContactMenu(Context context, WxContactInfo info) {

            ImRouter.openClientInfo(context, info);
        }

        @Override
        public void onChatOpened(Context context) {

            ImRouter.openCenter(context);
        }

        @Override
        public void onChatClosed(Context context) {

            ImRouter.openCircleOfFriends(context);
        }

        @Override
        public void onContactListOpened(Context context) {

            ImRouter.openMaterialCenter(context);
        }

        @Override
        public void onSearchOpened(Context context) {

            ImRouter.openMall(context);
        }

        @Override
        public void onSettingsOpened(Context context) {

            ImRouter.openCoupons(context);
        }

        @Override
        public void onLogout(Context context) {

            ImRouter.openBusinessCard(context);
        }

        @Override
        public void onContactSelected(Context context, WxContactInfo info) {

            ImRouter.openClientInfo(context, info);
        }

        @Override
        public void onTextShared(Context context, String text, String url) {

            ImRouter.openShareLink(context, text);
        }

        @Override
        public void onLoginRequired(Context context) {

            ImRouter.openVr(context);
        }

        @Override
        public void onContactLongPress(Context context, WxContactInfo info) {

            ImRouter.openClientInfo(context, info);
        }

        @Override
        public void onResume() {

            // Every listener registered with ChatEventHub is called on this same thread before
            // this callback returns.
            ChatEventHub.getInstance().notifyUpdated();
        }

        @Override
        public void onShareSelected(ShareEntity info) {

            ChatEventHub.getInstance().notifyStarted();
        }
    };
}
