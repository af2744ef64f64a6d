/*
 * Keeps one shared list of contact listeners and sends a bare update signal to each of them in the
 * order they registered. The single instance is created lazily, using double-checked locking on
 * the volatile instance field.
 */
package com.bellazo.im.ui.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录管理器，用于注册更新的监听.
 */
public class ChatContactManger {

    private static volatile ChatContactManger sManger = null;
    /**
     * register checks with contains, which uses equals, so each listener appears at most once.
     * Registration order is also the order in which listeners are notified.
     */
    private final List<ChatContactListener> mContactListeners = new ArrayList<>();

    private ChatContactManger() {
    }

    /**
     * 单例
     */
    public static ChatContactManger getInstance() {
        if (sManger == null) {
            synchronized (ChatContactManger.class) {
                if (sManger == null) {
                    sManger = new ChatContactManger();
                }
            }
        }
        return sManger;
    }

    /**
     * 用于监听通讯录更新
     */
    public interface ChatContactListener {
        //更新通讯录UI
        void onUpdate();
    }

    /**
     * 通知所有监听器更新
     */
    public void update() {
        if (mContactListeners.isEmpty())
            return;
        // The loop walks the live ArrayList, so a listener that registers or unregisters from
        // inside onUpdate makes the iterator throw ConcurrentModificationException. Null entries
        // are skipped.
        for (ChatContactListener listener : mContactListeners) {
            if (listener != null)
                listener.onUpdate();
        }
    }


    /**
     * 注册监听
     */
    public ChatContactManger register(ChatContactListener listener) {
        if (!mContactListeners.contains(listener)) {
            mContactListeners.add(listener);
        }
        return this;
    }


    /**
     * 注销监听器
     */
    public ChatContactManger unregister(ChatContactListener listener) {
        if (mContactListeners.contains(listener)) {
            // remove(Object) drops the first equal entry, and because register keeps entries
            // unique, that is the only one.
            mContactListeners.remove(listener);
        }
        return this;
    }

}
