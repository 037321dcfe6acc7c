package com.brirario;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brirario.activity.MainActivity;
import com.brirario.activity.PreRateActivity;
import com.brirario.activity.ProfileActivity;
import com.brirario.activity.RateFlowMeActivity;
import com.brirario.activity.RemindActivity;
import com.brirario.activity.SettingActivity;
import com.brirario.api.ApiClient;
import com.brirario.manager.ContactManager;
import com.brirario.manager.PreferenceUtil;
import com.brirario.rxbus.RxBus;
import com.brirario.rxbus.RxEvent;
import com.brirario.util.UserStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's tabs, the home feed, the Me tab and the dots.
 */
public class MainScreenTest extends AppTestBase {

    static final String SEP = "\u0001";
    static final String ME = "13800138000";

    ActivityController<MainActivity> controller;

    @After
    public void destroyMain() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> true);
        return controller.get();
    }

    void rate(String raterId, String number, String name, float stars, String tags, String comment) {
        ApiClient.getRateService().submitRateContent(raterId, number, name, stars, tags, comment, false).toBlocking().single();
    }

    static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    static int resId(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSetTitleAndActionBarButtons() throws Exception {
        login(ME);
        MainActivity activity = startMain();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        View left = activity.findViewById(R.id.view_left);
        View right = activity.findViewById(R.id.image_right);
        assertEquals("Home", text(activity, R.id.title).getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(R.drawable.btn_edit, resId(activity, R.id.image_right));

        tabs.getTabAt(1).select();
        waitUntil(() -> true);
        assertEquals("Chat", text(activity, R.id.title).getText().toString());
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(R.drawable.btn_new_chat, resId(activity, R.id.image_right));
        assertEquals(R.drawable.tab_chat_selected, shadowOf(activity.getChatTab().iconView.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.tab_home, shadowOf(activity.getHomeTab().iconView.getDrawable()).getCreatedFromResId());

        tabs.getTabAt(2).select();
        waitUntil(() -> true);
        assertEquals("Me", text(activity, R.id.title).getText().toString());
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, right.getVisibility());

        // Tapping the home tab from another tab goes home; the left button then opens the profile.
        activity.getHomeTab().tabView.performClick();
        waitUntil(() -> "Home".equals(text(activity, R.id.title).getText().toString()));
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        left.performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeFeedShowsServerFlowThenPagesAndRefreshes() throws Exception {
        String me = login(ME).getString("userId");
        for (int i = 0; i < 12; i++) {
            rate(me, "139000001" + (10 + i), "Ratee " + i, i % 5 + 1, "Tag" + i + SEP + "Common", i == 11 ? "Great" : "");
        }
        MainActivity activity = startMain();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(0) != null);
        // Newest first: "Ratee 11" got 2 stars, so the server scores it (2 + 3) / 2.
        assertEquals("Ratee 11", rowText(list, 0, R.id.ratee_name_txt));
        assertEquals("2.5", rowText(list, 0, R.id.ratee_score_txt));
        assertEquals("Ratings: 1", rowText(list, 0, R.id.ratee_count_tips_txt));
        assertEquals("Great", rowText(list, 0, R.id.comment_txt));
        assertEquals("User 8000", rowText(list, 0, R.id.rater_name_txt));
        ViewGroup tags = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tags_view);
        assertEquals("Tag11", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("Common", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals("Ratee 10", rowText(list, 1, R.id.ratee_name_txt));
        assertEquals("2.0", rowText(list, 1, R.id.ratee_score_txt));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

        // Scrolling to the end loads the older page after the oldest entry shown.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        waitUntil(() -> list.findViewHolderForAdapterPosition(11) != null);
        assertEquals("Ratee 0", rowText(list, 11, R.id.ratee_name_txt));

        // Tapping home while it is current replaces the feed with the latest page.
        rate(me, "13900000200", "Ratee 12", 5, "Kind", "");
        activity.getHomeTab().tabView.performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(0) != null
                && "Ratee 12".equals(rowText(list, 0, R.id.ratee_name_txt)));

        // So does event 104, posted when a rating has been made.
        rate(me, "13900000201", "Ratee 13", 4, "Kind", "");
        RxBus.getInstance().post(new RxEvent(104));
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && "Ratee 13".equals(rowText(list, 0, R.id.ratee_name_txt)));
    }

    @Test
    public void storedFeedShowsWhenServerIsDown() throws Exception {
        rate(login(ME).getString("userId"), "13900000300", "Stored", 5, "Kind", "");
        MainActivity first = startMain();
        RecyclerView firstList = (RecyclerView) first.findViewById(R.id.recycler_view);
        waitUntil(() -> firstList.getAdapter().getItemCount() == 1);
        controller.pause().stop().destroy();

        server.stop();
        MainActivity activity = startMain();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Stored", rowText(list, 0, R.id.ratee_name_txt));
        // The failed refresh keeps the stored feed, with neither progress nor the empty tip.
        waitUntil(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pickedContactOpensRating() throws Exception {
        login(ME);
        MainActivity activity = startMain();
        activity.findViewById(R.id.image_right).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(101, pick.requestCode);
        shadowOf(activity).getNextStartedActivity(); // the pick itself

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact("+86 139-0000-1111", "Alice")));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreRateActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("13900001111", rate.getStringExtra("phoneNumber"));
        assertEquals("Alice", rate.getStringExtra("phoneName"));
        assertEquals("Alice", ContactManager.getInstance().getContact("13900001111").getPhoneName());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact("12345", "Bob")));
        assertEquals("Not a valid phone number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A contact that cannot be read offers the settings, as the chat tab does.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.brirario.missing/1")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Contacts", ((MaterialDialog) dialog).getTitleView().getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void meShowsUserAndOpensItsScreens() throws Exception {
        JSONObject user = login(ME);
        MainActivity activity = startMain();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        waitUntil(() -> true);
        assertEquals("User 8000", text(activity, R.id.user_name_txt).getText().toString());
        assertEquals("3.0", text(activity, R.id.user_score_txt).getText().toString());
        assertEquals("Ratings: 0", text(activity, R.id.user_count_tips_txt).getText().toString());

        // A newer stored user shows when the tab is selected again.
        UserStore.saveUser(user.put("rateScore", 4.5).put("rateCount", 3).toString());
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).select();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        waitUntil(() -> true);
        assertEquals("4.5", text(activity, R.id.user_score_txt).getText().toString());
        assertEquals("Ratings: 3", text(activity, R.id.user_count_tips_txt).getText().toString());

        activity.findViewById(R.id.flow_tome_txt).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RateFlowMeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("RATE_TO_ME", intent.getStringExtra("type"));
        activity.findViewById(R.id.flow_fromme_txt).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RateFlowMeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("RATE_FROM_ME", intent.getStringExtra("type"));
        activity.findViewById(R.id.remind_txt).performClick();
        assertEquals(RemindActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.setting_view).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dotsFollowServerAndEvents() throws Exception {
        String other = login("13900009999").getString("userId");
        rate(other, ME, "Me", 4, "Kind", "");
        login(ME);
        server.setLatestVersion(2, "2.0", null, "");
        MainActivity activity = startMain();
        View settingDot = activity.findViewById(R.id.point_setting);
        // On create the server is asked for reminders and for the latest version.
        waitUntil(() -> activity.getHomeTab().pointView.getVisibility() == View.VISIBLE
                && activity.getMeTab().pointView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.point_left).getVisibility());
        assertEquals(View.VISIBLE, settingDot.getVisibility());
        assertEquals(View.INVISIBLE, activity.getChatTab().pointView.getVisibility());

        PreferenceUtil.putInt("pre_chat_unread_cnt", 2);
        RxBus.getInstance().post(new RxEvent(101));
        waitUntil(() -> activity.getChatTab().pointView.getVisibility() == View.VISIBLE);

        // Checked in the settings: both version dots go.
        PreferenceUtil.putBoolean("pre_new_version_checked_2", true);
        RxBus.getInstance().post(new RxEvent(105));
        waitUntil(() -> activity.getMeTab().pointView.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, settingDot.getVisibility());

        // Seen on the reminders screen: both remind dots go.
        PreferenceUtil.putLong("pre_query_reminds_first_date_", PreferenceUtil.getLong("pre_latest_remind_date", -1));
        RxBus.getInstance().post(new RxEvent(103));
        waitUntil(() -> activity.getHomeTab().pointView.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.point_left).getVisibility());
    }
}
