package com.bellazo.im.ui.entity;

/**
 * Message body of a voice message; duration in seconds.
 */
public class VoiceContent {

    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
