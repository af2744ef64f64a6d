/*
 * Declares the session list screen. The presenter loads sessions, reacts to incoming messages,
 * opens and pins sessions, saves drafts and exposes the list adapter. The view switches between
 * empty and filled states, shows the unread total, errors and toasts, and offers runOnUi so work
 * can be posted to the UI thread.
 */
package com.bellazo.im.ui.contract;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatSessionEntity;
import com.bellazo.mvp.component.ContextView;
import com.bellazo.mvp.presenter.PresenterMarker;

/**
 * 聊天列表
 */
public interface ChatSessionContract {
    interface ChatSessionPresenter extends PresenterMarker {
        void loadSessions();

        void onMessageReceived(ChatContentEntity entity);

        void onDestroy();

        void onSessionClick(ChatSessionEntity entity);

        void saveDraft(ChatContentEntity chatContentEntity, String draft);

        void setSessionPinned(ChatSessionEntity entity, boolean isPinned);

        BaseQuickAdapter getAdapter();

        /**
         * Takes a list position rather than an entity, so the answer depends on the adapter's
         * current order.
         */
        boolean isSessionPinned(int position);
    }

    interface ChatSessionView extends ContextView {
        void showEmpty();

        void showError(String msg);

        void setUnreadCount(int count);

        void hideEmpty();

        void showToast(String toast);

        void refreshList();

        Context getContext2();

        void runOnUi(Runnable runnable);
    }
}
