package com.ixteren.im;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatches IM share events to the registered listeners:
 * updated, started and stopped.
 */
public class ChatEventHub {

    /**
     * Every dispatch calls one of these methods on all registered listeners.
     */
    public interface ChatEventListener {

        void onUpdated();

        void onStarted();

        void onStopped();
    }

    private static volatile ChatEventHub instance;

    /**
     * Insertion order is the dispatch order. Duplicates are kept out by addListener, which
     * compares with equals.
     */
    private final List<ChatEventListener> listeners;

    private ChatEventHub() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public static ChatEventHub getInstance() {
        if (instance == null) {
            synchronized (ChatEventHub.class) {
                if (instance == null) {
                    instance = new ChatEventHub();
                }
            }
        }
        return instance;
    }

    /**
     * Adding a listener that is already registered has no effect. Returns this so registrations
     * can be chained.
     */
    public ChatEventHub addListener(ChatEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeListener(ChatEventListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Package-private, so only classes in com.ixteren.im fire events. A callback that adds or
     * removes a listener during dispatch does not affect the dispatch already in progress.
     */
    void notifyUpdated() {
        if (listeners.size() > 0) {
            for (ChatEventListener listener : listeners) {

                listener.onUpdated();
            }
        }
    }

    void notifyStarted() {
        if (listeners.size() > 0) {
            for (ChatEventListener listener : listeners) {
                listener.onStarted();
            }
        }
    }

    void notifyStopped() {
        if (listeners.size() > 0) {
            for (ChatEventListener listener : listeners) {
                listener.onStopped();
            }
        }
    }
}
