/*
 * Drives the settings screen, the about page and the web page under Robolectric, and checks what
 * each one shows, starts or stores. Each test sets up its state first, through the login, the
 * server field and the DAOs, then builds the activity and acts on it through the static helpers.
 * Those helpers click and then idle the main looper, read the intent a click started, and wait for
 * a MaterialDialog with a given title. Work that ends off the test's direct path, such as the
 * contact sync and the dialogs, is awaited with waitUntil from the base class instead of being
 * asserted at once.
 */
package com.brirario;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brirario.activity.AboutActivity;
import com.brirario.activity.LoginActivity;
import com.brirario.activity.SettingActivity;
import com.brirario.activity.WebActivity;
import com.brirario.manager.ContactManager;
import com.brirario.manager.DbManager;
import com.brirario.manager.PreferenceUtil;
import com.brirario.model.ContactDataItem;
import com.brirario.model.FlowDataItem;
import com.brirario.model.RemindDataItem;
import com.brirario.util.UserStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen's jobs, the about page and the web page.
 */
public class SettingsTest extends AppTestBase {

    static final String PHONE = "13800138000";

    static SettingActivity startSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Clicks, then runs the main thread so that the next click is not debounced. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleMain();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call returns only
     * what this click started. If nothing was started it gives null, and the callers then fail
     * when they read the component.
     */
    static Intent clickAndGetStarted(Activity activity, int id) {
        click(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertWebPage(Intent intent, String page, String title) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").endsWith("/" + page));
        assertEquals(title, intent.getStringExtra("title"));
    }

    /**
     * Matching the title as well as the type keeps an earlier dialog, still recorded as latest,
     * from satisfying the wait. Once the wait returns, the cast on the next line cannot fail.
     */
    static MaterialDialog waitForDialog(Activity activity, int titleRes) {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().equals(activity.getString(titleRes)));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void settingsShowNumberAndOpenPages() throws Exception {
        // The login comes before the screen is built, so the number is already there when the
        // activity fills its views.
        login(PHONE);
        SettingActivity activity = startSettings();
        assertEquals(PHONE, text(activity, R.id.text_phone_number));
        assertWebPage(clickAndGetStarted(activity, R.id.btn_mms_rule), "mms_rule.html", activity.getString(R.string.title_mms_rule));
        assertWebPage(clickAndGetStarted(activity, R.id.btn_rate_rule), "rate_rule.html", activity.getString(R.string.title_rate_rule));
        assertWebPage(clickAndGetStarted(activity, R.id.btn_score_rule), "mifen_rule.html", activity.getString(R.string.title_mifen_rule));

        Intent about = clickAndGetStarted(activity, R.id.btn_about);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about page is built from the captured intent, so it receives the same extras that
        // SettingActivity put in.
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("1.0", text(aboutActivity, R.id.app_version_txt));
        assertEquals(activity.getString(R.string.title_about), text(aboutActivity, R.id.title));
        assertWebPage(clickAndGetStarted(aboutActivity, R.id.privacy_txt), "privacy.html", activity.getString(R.string.title_privacy));
    }

    @Test
    public void logoutClearsUserAndRowsAndOpensLoginInNewTask() throws Exception {
        login(PHONE);
        ContactManager.getInstance().addContact("13900139000", "Bob");
        DbManager.getRemindDao().insert(new RemindDataItem("r1", "Anonymous", "", "rated you 5 stars", 1L));
        DbManager.getFlowDao().insert(new FlowDataItem(null, "RATE_ALL", "{}"));
        SettingActivity activity = startSettings();

        Intent next = clickAndGetStarted(activity, R.id.btn_logout);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with the two flags requires both of them and still allows any other flags on the
        // intent.
        assertEquals(flags, next.getFlags() & flags);
        assertTrue(activity.isFinishing());
        assertNull(UserStore.getUser());
        assertFalse(PreferenceUtil.getBoolean("pre_has_login", false));
        assertEquals(0, DbManager.getContactDao().count() + DbManager.getRemindDao().count() + DbManager.getFlowDao().count());
    }

    @Test
    public void syncContactsAsksPermissionThenUploadsThemAndShowsProgress() throws Exception {
        login(PHONE);
        ContactManager.getInstance().addContact("13900139000", "Bob");
        SettingActivity activity = startSettings();
        TextView syncTxt = activity.findViewById(R.id.sync_context_txt);
        assertEquals(activity.getString(R.string.setting_sync_contact), syncTxt.getText().toString());
        List<String> shown = Collections.synchronizedList(new ArrayList<>());
        syncTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });

        click(activity, R.id.btn_sync_contact);
        // The click opens a confirm dialog; only its positive button starts the sync.
        waitForDialog(activity, R.string.setting_sync_contact).getActionButton(DialogAction.POSITIVE).performClick();
        // Without the permission, the sync asks for it and goes on once the system answers "granted".
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.READ_CONTACTS), List.of(request.requestedPermissions));
        // No text change yet shows that the sync is waiting for the permission answer.
        assertTrue(shown.isEmpty());
        // The grant is recorded on the application before the result is delivered, so any
        // permission check the activity makes afterwards passes. Robolectric does not deliver the
        // answer on its own, hence the direct call that follows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Waiting for two changes covers both the syncing tip and the label coming back, and the
        // upload flag confirms the server call ended.
        waitUntil(() -> ContactManager.getInstance().getContact("13900139000").getIsUpload()
                && shown.size() >= 2);
        assertEquals(List.of(activity.getString(R.string.contact_syncing_tip), activity.getString(R.string.setting_sync_contact)), shown);
        // The phone's mobile numbers are stored as normalized and uploaded; the landline is not.
        assertEquals(3, DbManager.getContactDao().count());
        assertEquals("Ann", ContactManager.getInstance().getContact("13800138001").getPhoneName());
        for (ContactDataItem contact : DbManager.getContactDao().loadAll()) {
            // The phone number is the failure message, so a failing row names its contact.
            assertTrue(contact.getPhoneNumber(), contact.getIsUpload());
        }
    }

    @Test
    public void newerVersionShowsReleaseNoteAndDownloads() {
        server.setLatestVersion(2, "2.0", null, "Faster ratings");
        PreferenceUtil.putInt("pre_new_version", 2);
        SettingActivity activity = startSettings();
        View dot = activity.findViewById(R.id.point_new_version);
        assertEquals(View.VISIBLE, dot.getVisibility());

        click(activity, R.id.btn_new_version);
        // The dot is hidden on the click itself, before the dialog appears.
        assertEquals(View.GONE, dot.getVisibility());
        MaterialDialog dialog = waitForDialog(activity, R.string.dialog_new_version);
        assertEquals("Faster ratings", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        // Exactly one download request is queued after the positive button.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse(server.getBaseUrl() + "download/brirario.apk"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());

        // Once checked, the dot stays away for that version.
        assertEquals(View.GONE, startSettings().findViewById(R.id.point_new_version).getVisibility());
    }

    @Test
    public void noNewerVersionShowsTip() {
        PreferenceUtil.putInt("pre_new_version", 1);
        SettingActivity activity = startSettings();
        assertEquals(View.GONE, activity.findViewById(R.id.point_new_version).getVisibility());

        click(activity, R.id.btn_new_version);
        // This dialog is matched on its content, not its title, because the tip is what tells it
        // apart.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()
                .equals(activity.getString(R.string.no_new_version_tip)));
        // The stored value stays at 1 when no newer version is found.
        assertEquals(1, PreferenceUtil.getInt("pre_new_version", 0));
    }

    @Test
    public void webPageLoadsShowsErrorAndReloads() {
        String url = server.getBaseUrl() + "rate_rule.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url).putExtra("title", "Rating rules");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // R.id.web_view is a container; the WebView is its first child.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.web_view)).getChildAt(0);
        View errorTxt = activity.findViewById(R.id.error_txt);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Rating rules", text(activity, R.id.title));
        assertEquals(View.GONE, errorTxt.getVisibility());

        // The error object is built by hand and passed straight to the page's WebViewClient, so no
        // real network failure is needed.
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // An image or script that fails leaves the page as it is.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(url + "/logo.png", false), error);
        assertEquals(View.GONE, errorTxt.getVisibility());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // A main-frame failure shows the error text, hides the progress view and loads about:blank
        // in place of the failed page.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(url, true), error);
        assertEquals(View.VISIBLE, errorTxt.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());

        // Clicking the error text loads the original url again and swaps the error text back for
        // the progress view.
        click(activity, R.id.error_txt);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, errorTxt.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
    }

    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
