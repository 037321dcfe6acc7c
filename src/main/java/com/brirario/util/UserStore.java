/*
 * Stores the user as raw JSON in preferences and parses it with Gson again on each read. The id
 * and phone getters each go through that parse.
 */
package com.brirario.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brirario.manager.PreferenceUtil;
import com.brirario.model.User;

/**
 * Keeps the signed-in user as the server sent it.
 */
public class UserStore {

    static final String KEY_USER = "pre_user";

    public static void saveUser(String userJson) {
        PreferenceUtil.putString(KEY_USER, userJson);
    }

    /**
     * Null when nobody is signed in.
     */
    public static User getUser() {
        String userJson = PreferenceUtil.getString(KEY_USER, "");
        // The stored JSON is parsed afresh on every call, so each caller gets a new User object.
        return TextUtils.isEmpty(userJson) ? null : new Gson().fromJson(userJson, User.class);
    }

    public static String getUserId() {
        User user = getUser();
        // When nobody is signed in, the result is an empty string instead of null.
        return user == null ? "" : user.getUserId();
    }

    public static String getPhoneNumber() {
        User user = getUser();
        return user == null ? "" : user.getPhoneNumber();
    }
}
