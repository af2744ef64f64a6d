/*
 * Holds the SDK's start-up settings: a nested Builder collects them through chained with... calls,
 * build() wraps it, and getters read them back. The config keeps the Builder object itself instead
 * of copying its fields, so every getter reads the builder's current value. Later with... calls on
 * that builder, and the config's two setters, change what every holder of the config sees. The
 * Builder's constructor seeds the chat extension menus, and construction rejects a missing builder
 * or context.
 */
package com.bellazo.im.external;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;

import com.bellazo.im.external.callbacks.EmptyExternalListener;
import com.bellazo.im.ui.entity.ChatExtendMenu;

/**
 * This class is used by the api users to provide details on the SDK use case.
 * All the configurations which the SDK needs to function properly can be provided by this class.
 */
public final class IMBootstrapConfig {

    /**
     * Sole storage for every setting: all getters and both setters go through it, and it is the
     * very object whose build() created this config.
     */
    private Builder builder;

    /**
     * Package-private, so outside code gets instances only from Builder.build(); a null builder,
     * or one whose context is null, fails with a RuntimeException before anything is stored.
     */
    IMBootstrapConfig(Builder builder) {

        if (builder == null) {
            throw new RuntimeException("Builder can not be null");
        }

        if (builder.context == null) {
            throw new RuntimeException("Context can not be null");
        }

        this.builder = builder;
    }

    public Context getContext() {
        return builder.context;
    }

    public String getBaseUrl() {
        return builder.baseUrl;
    }

    public String getAppKey() {
        return builder.appKey;
    }

    public String getAppSecret() {
        return builder.appSecret;
    }

    public boolean isNotificationEnabled() {
        return builder.notificationEnabled;
    }

    /**
     * Writes into the shared builder, so isSoundEnabled changes too and the Builder itself now
     * holds the new value.
     */
    public void setNotificationEnabled(boolean notificationEnabled) {
        this.builder.notificationEnabled = notificationEnabled;
    }

    public boolean isDebugEnabled() {
        return builder.debugEnabled;
    }

    /**
     * Writes into the shared builder, so isVibrateEnabled changes along with it.
     */
    public void setDebugEnabled(boolean debugEnabled) {
        this.builder.debugEnabled = debugEnabled;
    }

    public EmptyExternalListener getListener() {
        return builder.listener;
    }

    public SparseArrayCompat<ChatExtendMenu> getExtendMenus() {
        return builder.extendMenus;
    }

    public int getMaxCacheSize() {
        return builder.maxCacheSize;
    }

    public String getUploadUrl() {
        return builder.uploadUrl;
    }

    public String getFileBaseUrl() {
        return builder.fileBaseUrl;
    }

    public String getWebsocketUrl() {
        return builder.websocketUrl;
    }

    public String getLogoutUrl() {
        return builder.logoutUrl;
    }

    /**
     * Socket server host (Builder.withBaseUrl).
     */
    public String getHost() {
        return builder.baseUrl;
    }

    /**
     * Chat history URL with an :app_id placeholder (Builder.withLogoutUrl).
     */
    public String getChatHistoryUrl() {
        return builder.logoutUrl;
    }

    /**
     * Small icon of the notifications, 0 for the default (Builder.withMaxCacheSize).
     */
    public int getNotifyIcon() {
        return builder.maxCacheSize;
    }

    /**
     * Notification sound switch (Builder.withNotificationEnabled).
     */
    public boolean isSoundEnabled() {
        return builder.notificationEnabled;
    }

    /**
     * Notification vibration switch (Builder.withDebugEnabled).
     */
    public boolean isVibrateEnabled() {
        return builder.debugEnabled;
    }

    /**
     * Fields keep Java defaults (null, 0, false) until the matching with... method is called; each
     * such method returns this so calls can be chained.
     */
    public static class Builder {

        private Context context;
        private String baseUrl;
        private String appKey;
        private String appSecret;
        private EmptyExternalListener listener;
        private SparseArrayCompat<ChatExtendMenu> extendMenus;
        private String uploadUrl;
        private String fileBaseUrl;
        private String websocketUrl;
        private String logoutUrl;
        private int maxCacheSize;
        private boolean notificationEnabled;
        private boolean debugEnabled;

        public Builder(Context context) {
            // Keeps the application context instead of the one passed in, so the config does not
            // hold on to an Activity; a null context fails here with a NullPointerException.
            this.context = context.getApplicationContext();
            // extendMenus starts with every entry the chat handles and is never null.
            // getExtendMenus returns this same instance, so changes made through it are seen by
            // the config.
            extendMenus = new SparseArrayCompat<>();
            for (ChatExtendMenu menu : ChatExtendMenu.values()) {
                // Keyed by each menu's extend id; put replaces an existing entry, so two menus
                // sharing an id leave only the later one.
                extendMenus.put(menu.getExtendId(), menu);
            }
        }

        public Builder withBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder withListener(EmptyExternalListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withLogoutUrl(String logoutUrl) {
            this.logoutUrl = logoutUrl;
            return this;
        }

        public Builder withMaxCacheSize(int maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder withUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        public Builder withFileBaseUrl(String fileBaseUrl) {
            this.fileBaseUrl = fileBaseUrl;
            return this;
        }

        public Builder withWebsocketUrl(String websocketUrl) {
            this.websocketUrl = websocketUrl;
            return this;
        }

        public Builder withNotificationEnabled(boolean notificationEnabled) {
            this.notificationEnabled = notificationEnabled;
            return this;
        }

        public Builder withDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        /**
         * Each call wraps this same builder, so several configs built from one builder share their
         * settings and all see its later changes.
         */
        public IMBootstrapConfig build() {
            return new IMBootstrapConfig(this);
        }
    }

}
