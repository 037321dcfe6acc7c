/*
 * Thin static wrappers over android.util.Log that send a debug line, an error, or an error with
 * its stack trace under the caller's tag.
 */
package com.brirario.util;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void exception(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
