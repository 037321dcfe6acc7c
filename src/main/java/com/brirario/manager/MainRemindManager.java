/*
 * Sets the visibility of the main screen's badge dots from values kept in preferences. On the
 * first call it also asks the server for the newest reminder date and asks the update checker for
 * a newer version. Their results are written back to preferences and announced with RxEvent 103 or
 * 105, so listeners can call the update methods again to redraw.
 */
package com.brirario.manager;

import android.view.View;

import com.brirario.activity.MainActivity;
import com.brirario.api.ApiClient;
import com.brirario.api.JsonResultSubscriber;
import com.brirario.rxbus.RxBus;
import com.brirario.rxbus.RxEvent;
import com.brirario.util.DeviceInfo;
import com.brirario.util.Logger;
import com.brirario.util.UserStore;
import com.update.download.DownloadListener;
import com.update.download.FileDownloader;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main screen's dots: unread chats on the chat tab, new reminders on the home tab and its left
 * button, a new version on the me tab and on the settings entry.
 */
public class MainRemindManager {

    static final String TAG = MainRemindManager.class.getSimpleName();

    /**
     * Shows every dot as stored; the first time, also asks the server for new reminders and a new
     * version.
     */
    public static void updateRemindDots(MainActivity activity, boolean first) {
        updateChatUnread(activity);
        updateRateTab(activity);
        updateRemindTips(activity);
        updateVersionDot(activity);
        updateVersionView(activity);
        // The network checks run only when first is true; later calls only redraw from what is
        // already stored.
        if (first) {
            queryLatestRemind(activity);
            checkNewVersion(activity);
        }
    }

    public static void updateChatUnread(MainActivity activity) {
        // An absent key reads as 0, so the chat dot is hidden until a positive unread count is
        // stored.
        setVisible(activity.getChatTab().pointView, PreferenceUtil.getInt("pre_chat_unread_cnt", 0) > 0);
    }

    public static void updateRateTab(MainActivity activity) {
        setVisible(activity.getHomeTab().pointView, hasNewRemind());
    }

    public static void updateRemindTips(MainActivity activity) {
        activity.setLeftPointVisible(hasNewRemind());
    }

    public static void updateVersionDot(MainActivity activity) {
        setVisible(activity.getMeTab().pointView, hasNewVersion());
    }

    public static void updateVersionView(MainActivity activity) {
        // The me fragment's view may not exist yet; when it is null that dot is skipped.
        View view = activity.getMeFragmentView();
        if (view != null) {
            setVisible(view, hasNewVersion());
        }
    }

    /**
     * A reminder newer than the newest one the reminders screen has shown.
     */
    static boolean hasNewRemind() {
        // Both keys default to -1, so with neither stored the dot is hidden. Once
        // queryLatestRemind stores firstDate 1000 while the other key is unset, 1000 > -1 shows
        // the dot. It hides again when the other key reaches 1000.
        return PreferenceUtil.getLong("pre_latest_remind_date", -1) > PreferenceUtil.getLong("pre_query_reminds_first_date_", -1);
    }

    /**
     * A version newer than this one that the user has not checked yet, as SettingActivity works it
     * out.
     */
    static boolean hasNewVersion() {
        int newVersion = PreferenceUtil.getInt("pre_new_version", 0);
        // The checked flag is kept per version code. Marking version 12 as checked does not hide
        // the dot for a later 13.
        boolean isChecked = PreferenceUtil.getBoolean("pre_new_version_checked_" + newVersion, false);
        // Example: stored 13, installed 12, no flag, so the dot shows. With nothing stored,
        // newVersion is 0, which no positive installed code is below.
        return !isChecked && newVersion > DeviceInfo.getVersionCode();
    }

    static void setVisible(View view, boolean visible) {
        // INVISIBLE rather than GONE, so a hidden dot keeps its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    static void queryLatestRemind(MainActivity activity) {
        // The request runs on the io scheduler and delivers on the main thread. bindToLifecycle
        // ends it with the activity, so a late reply is not delivered.
        ApiClient.getRateService().queryReminds(UserStore.getUserId(), 30L)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe(new JsonResultSubscriber<Void>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // A missing firstDate stores -1. That hides the reminder dot, because -1
                        // never exceeds the other key's stored value or its -1 default.
                        PreferenceUtil.putLong("pre_latest_remind_date", data.optLong("firstDate", -1));
                        RxBus.getInstance().post(new RxEvent(103));
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Logger.error(TAG, "queryReminds onError errCode: " + errCode + " errMsg: " + errMsg);
                    }
                });
    }

    static void checkNewVersion(MainActivity activity) {
        // On an available update, the parsed version code is stored and event 105 lets the dots
        // redraw.
        FileDownloader.checkUpdate(activity, "com.brirario.FileProvider", new DownloadListener() {
            @Override
            public void onUpdateAvailable(String json) {
                try {
                    PreferenceUtil.putInt("pre_new_version", new JSONObject(json).getJSONObject("data").getInt("versionCode"));
                    RxBus.getInstance().post(new RxEvent(105));
                } catch (JSONException e) {
                    // Bad update JSON is only logged; nothing is stored and no event is posted.
                    Logger.exception(TAG, "checkUpdate", e);
                }
            }

            @Override
            public void onNoUpdateAvailable() {
            }
        });
    }
}
