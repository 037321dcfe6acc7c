/*
 * Robolectric tests of the first-run path: the splash screen either shows a three-page guide or,
 * for a signed-in user, goes straight to MainActivity, and LoginActivity signs a user in with an
 * SMS code. The login tests type into fields directly and click through the click helper, which
 * idles the main looper after each click. Whether a code was requested is checked through
 * server.lastCode, which tells what the server has sent to a number. Success is read from the
 * stored user, the pre_has_login and pre_im_token preferences and the next started activity.
 */
package com.brirario;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import com.brirario.activity.LoginActivity;
import com.brirario.activity.MainActivity;
import com.brirario.activity.SplashActivity;
import com.brirario.activity.WebActivity;
import com.brirario.fragment.GuideFragment;
import com.brirario.manager.PreferenceUtil;
import com.brirario.util.UserStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash screen's guide and logging in with a code sent by SMS.
 */
public class FirstRunTest extends AppTestBase {

    /**
     * The number the login tests sign in with; the padded input in the countdown test must still
     * reach the server as exactly this.
     */
    static final String PHONE = "13800138000";

    LoginActivity startLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks, then runs the main thread so that the next click is not debounced. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleMain();
    }

    /**
     * Takes the next started intent off the queue, or returns null when nothing was started.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newUserSeesGuideAndGoesOnToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without a signed-in user the content area holds the guide.
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.content) instanceof GuideFragment);
        ViewPager pager = splash.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idleMain();
        // Gathered as a set, so the order of the pager's children does not matter, only that all
        // three guide titles are present.
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            titles.add(((TextView) pager.getChildAt(i)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList(splash.getString(R.string.guide_title_1),
                splash.getString(R.string.guide_title_2), splash.getString(R.string.guide_title_3))), titles);

        click(splash, R.id.btn_start);
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // Leaving the guide also finishes the splash screen, so back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInUserGoesStraightToMain() throws Exception {
        // Signed in first, so the splash skips the guide.
        login(PHONE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void emptyFieldsShowTheirTipAndSendNothing() {
        LoginActivity activity = startLogin();
        // Spaces only counts as an empty number for both buttons.
        type(activity, R.id.text_phone_number, "   ");
        click(activity, R.id.btn_request_verify_code);
        assertEquals(activity.getString(R.string.phone_number_null_tip), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btn_submit);
        assertEquals(activity.getString(R.string.phone_number_null_tip), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.text_phone_number, PHONE);
        // With a number but no code, submitting shows the code tip and moves focus to the code
        // field.
        click(activity, R.id.btn_submit);
        assertEquals(activity.getString(R.string.verify_code_null_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.text_verify_code).hasFocus());
        // Lets any request still pending run before checking that none reached the server for the
        // number or for an empty one.
        waitUntil(() -> true);
        assertNull(server.lastCode(PHONE));
        assertNull(server.lastCode(""));
        assertNull(UserStore.getUser());
    }

    @Test
    public void requestedCodeStartsOneMinuteCountdown() {
        LoginActivity activity = startLogin();
        Button button = activity.findViewById(R.id.btn_request_verify_code);
        // The spaces around the number must be trimmed, since the code is then looked up under the
        // bare number.
        type(activity, R.id.text_phone_number, " " + PHONE + " ");
        click(activity, R.id.btn_request_verify_code);
        waitUntil(() -> button.getText().toString().endsWith("s"));
        assertNotNull(server.lastCode(PHONE));
        assertEquals(activity.getString(R.string.mms_send_tip), ShadowToast.getTextOfLatestToast());
        // Either 60 or 59, since a tick may already have passed by the time the text is read.
        assertTrue(button.getText().toString().matches("(59|60)s"));
        assertFalse(button.isClickable());
        assertTrue(activity.findViewById(R.id.text_verify_code).hasFocus());

        // Moves the looper clock 30 seconds ahead: 60 becomes 30, or 29 if it had already ticked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(button.getText().toString().matches("(29|30)s"));
        // 31 more seconds makes 61 in all, past the full minute, so the button shows its label
        // again and can be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(activity.getString(R.string.send_mms_code), button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void loginWithSentCodeStoresUserAndOpensMain() {
        LoginActivity activity = startLogin();
        type(activity, R.id.text_phone_number, PHONE);
        click(activity, R.id.btn_request_verify_code);
        waitUntil(() -> server.lastCode(PHONE) != null);
        // Enters the very code the server recorded for this number.
        type(activity, R.id.text_verify_code, server.lastCode(PHONE));
        click(activity, R.id.btn_submit);
        // The flag is the sign that login finished; the assertions below depend on it.
        waitUntil(() -> PreferenceUtil.getBoolean("pre_has_login", false));

        assertEquals(PHONE, UserStore.getUser().getPhoneNumber());
        assertFalse(UserStore.getUserId().isEmpty());
        assertFalse(PreferenceUtil.getString("pre_im_token", "").isEmpty());
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() {
        LoginActivity activity = startLogin();
        type(activity, R.id.text_phone_number, PHONE);
        // No code was ever requested, so the server rejects this one.
        type(activity, R.id.text_verify_code, "000000");
        click(activity, R.id.btn_submit);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast repeats the server's message word for word.
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(UserStore.getUser());
        assertFalse(PreferenceUtil.getBoolean("pre_has_login", false));
        // A failed login starts nothing and keeps the user on this screen.
        assertNull(nextStarted(activity));

        // The privacy link opens the web screen and passes it the privacy title as an extra.
        click(activity, R.id.privacy_txt);
        Intent privacy = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(activity.getString(R.string.title_privacy), privacy.getStringExtra("title"));
    }
}
