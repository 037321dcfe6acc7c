package com.brirario.util;

import android.os.CountDownTimer;

/**
 * Counts down in steps of one second, telling its listener of each step and of the end.
 */
public class CountDownHelper {

    CountDownListener listener;
    CountDownTimer timer;

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Starts again from totalMs, dropping a countdown still running.
     */
    public void start(long totalMs) {
        cancel();
        timer = new CountDownTimer(totalMs, 1000) {
            @Override
            public void onTick(long leftTime) {
                if (listener != null) {
                    listener.onTick(leftTime);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
