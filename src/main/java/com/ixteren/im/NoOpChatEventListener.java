package com.ixteren.im;

/**
 * Empty listener methods.
 * It allows listener class to implement only important events,
 * leave other methods blank
 */
public class NoOpChatEventListener implements ChatEventHub.ChatEventListener{
    /**
     * Empty bodies let hub dispatch reach subclasses that ignore this event.
     */
    @Override
    public void onUpdated() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onStopped() {

    }
}
