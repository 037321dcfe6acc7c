/*
 * Posts work to the main thread, either now or after a delay, or hands it to one shared background
 * pool.
 */
package com.brirario.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    /**
     * A cached pool makes threads as needed and reuses idle ones, so a background task never waits
     * behind another.
     */
    static final ExecutorService background = Executors.newCachedThreadPool();

    public static void runOnMain(Runnable runnable) {
        // Each call builds a new Handler on the main looper, so it can be called from any thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnMainDelayed(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    public static void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }
}
