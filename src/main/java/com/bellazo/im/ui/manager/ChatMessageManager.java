/*
 * Broadcasts chat message changes to every registered listener: session updates, single-message
 * updates, updates tagged with a chat message type, forced session refreshes and a full refresh.
 * The listener list is created on the first register and dropped by unregisterAll. For that reason
 * each dispatch method checks the list for null and emptiness, then loops over it in registration
 * order and skips null entries. The singleton is created lazily with double-checked locking.
 */
package com.bellazo.im.ui.manager;

import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatSessionEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageManager {

    private static volatile ChatMessageManager sManager = null;
    /**
     * Stays null until the first register. unregisterAll sets it back to null when it held
     * anything, and the next register allocates a fresh list.
     */
    private List<ChatMessageListener> mMessageListeners = null;

    private ChatMessageManager() {
    }

    /**
     * 单例
     */
    public static ChatMessageManager getInstance() {
        if (sManager == null) {
            synchronized (ChatMessageManager.class) {
                if (sManager == null) {
                    sManager = new ChatMessageManager();
                }
            }
        }
        return sManager;
    }

    /**
     * 用于监听消息变化
     */
    public interface ChatMessageListener {
        void onUpdateAll();

        /**
         * The two onUpdate overloads are chosen at compile time by the argument's declared type,
         * matching the two updateMessage overloads below.
         */
        void onUpdate(ChatSessionEntity chatSessionEntity);

        // 更新消息
        void onUpdate(ChatContentEntity chatContentEntity);

        // 更新消息
        void onUpdateFromChat(ChatContentEntity chatContentEntity, String chatMsgType);

        /**
         * forceUpdateMessge is the only dispatcher here that calls this callback.
         */
        void onForceUpdate(ChatSessionEntity chatSessionEntity);// 强制更新
    }

    public ChatMessageManager register(ChatMessageListener listener) {
        if (mMessageListeners == null) {
            mMessageListeners = new ArrayList<>();
        }

        // contains uses equals, so one listener object is registered at most once, however often
        // register is called.
        if (!mMessageListeners.contains(listener)) {
            mMessageListeners.add(listener);
        }

        return this;
    }

    public void unregister(ChatMessageListener listener) {
        if (mMessageListeners != null) {
            if (mMessageListeners.contains(listener)) {
                mMessageListeners.remove(listener);
            }
        }
    }

    public void unregisterAll() {
        // An existing but empty list is left allocated. Only a non-empty list is cleared and set
        // to null.
        if (mMessageListeners != null) {
            if (mMessageListeners.size() > 0) {
                mMessageListeners.clear();
                mMessageListeners = null;
            }
        }
    }

    /**
     * Like every dispatcher here, this walks the live list. A listener that registers or
     * unregisters from inside its callback makes the iterator throw
     * ConcurrentModificationException.
     */
    public void forceUpdateMessge(ChatSessionEntity mChatSessionEntity) {
        if (mMessageListeners != null) {
            if (mMessageListeners.size() > 0) {
                for (ChatMessageListener listener : mMessageListeners) {
                    if (listener != null) {
                        listener.onForceUpdate(mChatSessionEntity);
                    }
                }
            }
        }
    }

    public void updateMessage(ChatSessionEntity chatSessionEntity) {
        if (mMessageListeners != null) {
            if (mMessageListeners.size() > 0) {
                for (ChatMessageListener listener : mMessageListeners) {
                    if (listener != null) {
                        listener.onUpdate(chatSessionEntity);
                    }
                }
            }
        }
    }

    public void updateMessage(ChatContentEntity chatContentEntity) {
        if (mMessageListeners != null) {
            if (mMessageListeners.size() > 0) {
                for (ChatMessageListener listener : mMessageListeners) {
                    if (listener != null) {
                        listener.onUpdate(chatContentEntity);
                    }
                }
            }
        }
    }

    /**
     * chatMsgType is passed on unchanged; this manager does not read it.
     */
    public void updateMessageFromChat(ChatContentEntity chatContentEntity, String chatMsgType) {
        if (mMessageListeners != null) {
            if (mMessageListeners.size() > 0) {
                for (ChatMessageListener listener : mMessageListeners) {
                    if (listener != null) {
                        listener.onUpdateFromChat(chatContentEntity, chatMsgType);
                    }
                }
            }
        }
    }

    /**
     * Carries no data; each listener only receives the onUpdateAll signal.
     */
    public void updateAll() {
        if (mMessageListeners != null) {
            if (mMessageListeners.size() > 0) {
                for (ChatMessageListener listener : mMessageListeners) {
                    if (listener != null) {
                        listener.onUpdateAll();
                    }
                }
            }
        }
    }
}
