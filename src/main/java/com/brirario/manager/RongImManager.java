package com.brirario.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.brirario.model.User;
import com.brirario.util.Logger;
import com.brirario.util.UserStore;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * Joins the IM kit with the signed-in user: the token the server gave at login, and the user's
 * name and avatar.
 */
public class RongImManager {

    static final String TAG = RongImManager.class.getSimpleName();
    static final RongImManager instance = new RongImManager();

    public static RongImManager getInstance() {
        return instance;
    }

    public void setCurrentUserInfo() {
        User user = UserStore.getUser();
        if (user == null) {
            return;
        }
        Uri avatar = TextUtils.isEmpty(user.getAvatarUrl()) ? null : Uri.parse(user.getAvatarUrl());
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(user.getUserId(), user.getNickName(), avatar));
    }

    /**
     * Does nothing until a token is stored.
     */
    public void connect() {
        String token = PreferenceUtil.getString("pre_im_token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                Logger.debug(TAG, "connect onSuccess userId: " + userId);
            }
        });
    }
}
