/*
 * A rate limit on sending. After start, isLimited stays true for five minutes (300000 ms) until
 * the shared timer finishes.
 */
package com.ixteren.chat.moments;

import android.os.CountDownTimer;

public class MomentSendGuard {

    private static final long LIMIT_DURATION = 5 * 60 * 1000;

    private static CountDownTimer timer = null;
    private static int remainingSeconds = 0;

    public static void start() {

        // The timer is created once, on first use, and later calls restart that same timer.
        if (timer == null) {

            timer = new CountDownTimer(LIMIT_DURATION, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainingSeconds = (int) (millisUntilFinished / 1000L);
                }

                @Override
                public void onFinish() {
                    remainingSeconds = 0;
                }
            };
        }

        // Set before the first tick so that isLimited turns true at once.
        remainingSeconds = 1;
        timer.start();
    }

    public static boolean isLimited() {
        return remainingSeconds > 0;
    }

}
