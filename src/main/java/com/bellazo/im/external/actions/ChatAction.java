package com.bellazo.im.external.actions;

import android.content.Context;

import com.bellazo.im.ui.view.ChatContentActivity;

/**
 * Opens the IM's chat screen for a contact, for callers in the app.
 */
public class ChatAction {

    public static void openChat(Context context, String noWx) {
        ChatContentActivity.startChatContent(context, noWx);
    }
}
