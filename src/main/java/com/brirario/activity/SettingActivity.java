/*
 * Settings screen: it shows the stored phone number and a new-version dot, opens an about page and
 * three rule pages, and handles logout, contact sync and the update check. The dot depends on the
 * preference "pre_new_version" and on a per-version "checked" flag; checkNewVersion sets that flag
 * and the server reply may raise the stored version. Bus events 106 and 107 switch the text of the
 * sync row. A granted contacts permission resumes the upload that the sync dialog started.
 */
package com.brirario.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.update.download.DownloadListener;
import com.update.download.FileDownloader;
import com.brirario.R;
import com.brirario.manager.ContactManager;
import com.brirario.manager.DbManager;
import com.brirario.manager.PreferenceUtil;
import com.brirario.manager.ProgressDialogManager;
import com.brirario.rxbus.RxBus;
import com.brirario.rxbus.RxEvent;
import com.brirario.util.DeviceInfo;
import com.brirario.util.Logger;
import com.brirario.util.Navigator;
import com.brirario.util.StatusBarUtils;
import com.brirario.util.ToastUtils;
import com.brirario.util.UserStore;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    static final String TAG = SettingActivity.class.getSimpleName();

    @BindView(R.id.text_phone_number)
    TextView mPhoneNumberTxt;
    @BindView(R.id.point_new_version)
    View mPointNewVersion;
    @BindView(R.id.sync_context_txt)
    TextView mSyncContactText;

    /**
     * Binding must come before the bus subscription, because its listener writes to
     * mSyncContactText, which ButterKnife.bind fills.
     */
    private void initViews() {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        StatusBarUtils.setStatusBarColor(this, R.color.action_bar_bg);
        Navigator.applyNavBarInset(this);
        setTitleRes(R.string.title_setting);
        registerRxEvents();
    }

    private void updateVersionPoint() {
        mPhoneNumberTxt.setText(UserStore.getPhoneNumber());

        int newVersion = PreferenceUtil.getInt("pre_new_version", 0);
        boolean isChecked = PreferenceUtil.getBoolean("pre_new_version_checked_" + newVersion, false);
        // Example: stored version 12, installed version code 10 and no
        // "pre_new_version_checked_12" flag give isWait false, so the dot shows. Once that flag is
        // true, or the installed code reaches 12, the dot hides. With nothing stored, newVersion
        // is 0.
        boolean isWait = isChecked || (newVersion <= DeviceInfo.getVersionCode());

        mPointNewVersion.setVisibility(isWait ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.btn_about)
    void gotoAboutPage(){
        startActivity(new Intent(SettingActivity.this, AboutActivity.class));
    }

    @OnClick(R.id.btn_mms_rule)
    void gotoMmsRulePage(){
        // Each rule button passes a fixed page address and a title string resource to Navigator.
        Navigator.openWebByResId(this, "http://203.0.113.10:8080/mms_rule.html", R.string.title_mms_rule);
    }

    @OnClick(R.id.btn_rate_rule)
    void gotoRateRulePage(){
        Navigator.openWebByResId(this, "http://203.0.113.10:8080/rate_rule.html", R.string.title_rate_rule);
    }

    @OnClick(R.id.btn_score_rule)
    void gotoScoreRulePage(){
        Navigator.openWebByResId(this, "http://203.0.113.10:8080/mifen_rule.html", R.string.title_mifen_rule);
    }

    void registerRxEvents() {

        // The activity is passed in as the subscriber. Only codes 106 and 107 change the UI; any
        // other code is only logged.
        RxBus.getInstance().subscribe(this, new RxBus.EventListener() {
            @Override
            public void onEvent(RxEvent event) {
                Logger.debug(TAG, "receiveRxEvent : " + event);
                switch (event.getCode()) {
                    case 106:
                        mSyncContactText.setText(R.string.contact_syncing_tip);
                        break;

                    case 107:
                        mSyncContactText.setText(R.string.setting_sync_contact);
                        break;
                }
            }
        });
    }

    /**
     * Wipes stored preferences and database data, then starts the login screen. NEW_TASK with
     * CLEAR_TASK removes every activity of the current task, so back cannot return here.
     */
    @OnClick(R.id.btn_logout)
    void logout() {
        PreferenceUtil.clear();
        DbManager.clearAll();
        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btn_new_version)
    void checkNewVersion() {
        mPointNewVersion.setVisibility(View.GONE);
        // The checked flag is keyed by the version known before this check. If the reply below
        // stores a higher versionCode, that version has no flag yet, and the dot shows again on
        // the next onCreate.
        PreferenceUtil.putBoolean("pre_new_version_checked_" + PreferenceUtil.getInt("pre_new_version", 0), true);

        // Code 105 is posted for other subscribers; this screen's own listener reacts only to 106
        // and 107.
        RxBus.getInstance().post(new RxEvent(105));

        // Both update callbacks below dismiss this progress dialog before doing anything else.
        ProgressDialogManager.getInstance().showDialog(this, getString(R.string.checking_new_version_tip));
        FileDownloader.checkUpdate(this, "com.brirario.FileProvider", new DownloadListener() {
            @Override
            public void onUpdateAvailable(final String answer) {
                ProgressDialogManager.getInstance().dismissDialog();
                Logger.debug(TAG, "onUpdateAvailable-->" + answer);
                // A reply whose code is not "0" is dropped with no message. A missing key or
                // malformed JSON throws JSONException and shows the failure toast. The new
                // versionCode is stored before the dialog appears, so it is kept even if the user
                // declines the update.
                try {
                    JSONObject json = new JSONObject(answer);
                    String errCode = json.getString("code");
                    if ("0".equals(errCode)) {
                        JSONObject updateVersionInfo = json.getJSONObject("data");
                        PreferenceUtil.putInt("pre_new_version",updateVersionInfo.getInt("versionCode"));
                        String downloadUrl = updateVersionInfo.getString("downloadURL");
                        String releaseNote = updateVersionInfo.getString("releaseNote");
                        new MaterialDialog.Builder(SettingActivity.this)
                                .title(R.string.dialog_new_version)
                                .content(releaseNote)
                                .positiveText(R.string.btn_update_new_version)
                                .negativeText(R.string.dialog_contacts_perm_no)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // The download starts only from the positive button, using
                                        // the address captured from the reply.
                                        DownloadListener.startDownload(SettingActivity.this, downloadUrl);
                                    }
                                })
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.check_new_version_failed_tip));
                }

            }

            @Override
            public void onNoUpdateAvailable() {
                ProgressDialogManager.getInstance().dismissDialog();
                Logger.debug(TAG, "onNoUpdateAvailable");
                new MaterialDialog.Builder(SettingActivity.this)
                        .content(R.string.no_new_version_tip)
                        .positiveText(R.string.btn_konw_it)
                        .show();
            }
        });
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before updateVersionPoint, because the latter writes to bound views.
        initViews();
        updateVersionPoint();
    }

    /**
     * Once the contacts permission that ContactManager asked for is granted, the sync goes on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length is checked before reading grantResults[0], because a cancelled request can
        // return an empty array.
        if (requestCode == ContactManager.REQUEST_CONTACTS_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ContactManager.getInstance().tryUploadContacts(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the FileDownloader.checkUpdate call made in checkNewVersion.
        FileDownloader.release();
    }

    @OnClick(R.id.btn_sync_contact)
    void syncContacts() {
        new MaterialDialog.Builder(this)
                .title(R.string.setting_sync_contact)
                .content(R.string.dialog_sync_contacts_content)
                .negativeText(R.string.dialog_btn_sync_contact_no)
                .positiveText(R.string.dialog_btn_sync_contact_yes)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The upload is marked as wanted before it is attempted, so a permission
                        // grant arriving later in onRequestPermissionsResult can carry it on.
                        ContactManager.getInstance().uploadLocalContacts(true);
                        ContactManager.getInstance().tryUploadContacts(SettingActivity.this);
                    }
                })
                .show();
    }
}
