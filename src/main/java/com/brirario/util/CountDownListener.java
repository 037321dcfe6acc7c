package com.brirario.util;

/**
 * Told by CountDownHelper of each second left and of the end of the countdown.
 */
public interface CountDownListener {

    void onTick(long leftTime);

    void onFinish();
}
