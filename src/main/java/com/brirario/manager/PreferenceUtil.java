/*
 * Thin static access to one private SharedPreferences file named "brirario". The file is fetched
 * through AppContext on every call, so App.onCreate must have set the instance first. Writes use
 * apply: the in-memory value changes at once, so a get right after a put sees it, while the disk
 * write happens later in the background.
 */
package com.brirario.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences.
 */
public class PreferenceUtil {

    static final String NAME = "brirario";

    static SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void clear() {
        // Removes every key in this file, including the IM token, flow dates and dot state.
        prefs().edit().clear().apply();
    }
}
