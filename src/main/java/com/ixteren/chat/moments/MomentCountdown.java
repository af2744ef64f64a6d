/*
 * A process-wide countdown of seconds, plus a sending-state value, all kept in static fields.
 * start replaces any running timer and seeds both values. A one-second CountDownTimer then updates
 * remainingSeconds until onFinish zeroes it along with the state, and reset clears everything
 * early.
 */
package com.ixteren.chat.moments;

import android.os.CountDownTimer;

import com.bellazo.common.log.LogUtil;

public class MomentCountdown {
    /**
     * At most one timer is live, because start and reset both cancel the old timer before dropping
     * it.
     */
    private static CountDownTimer timer = null;
    // 发送时间 单位ms
    private static int durationMs = 30 * 1000;
    private static int remainingSeconds = 0;

    private static int sendingState = 0;

    public static void start(int time, int status) {

        remainingSeconds = time;
        // Converts seconds to milliseconds, so a time of 30 gives 30000.
        durationMs = time * 1000;
        sendingState = status;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }


        timer = new CountDownTimer(durationMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Keeps whole seconds left, rounded down, so 12800 ms gives 12.
                remainingSeconds = (int) (millisUntilFinished / 1000L);
                LogUtil.logInfoWithTag("onTick","onTick");
            }
            @Override
            public void onFinish() {
                sendingState = 0;
                remainingSeconds =0;
                timer = null;
            }
        };
        timer.start();
    }


    public static int getRemaining() {
        return remainingSeconds;
    }

    public static void reset() {

        sendingState = 0;

        remainingSeconds = 0;
        // Restores the 30-second default.
        durationMs = 30 * 1000;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static int getSendingState() {
        return sendingState;
    }
}
