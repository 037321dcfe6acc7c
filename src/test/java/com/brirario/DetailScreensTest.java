package com.brirario;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirario.activity.PeopleActivity;
import com.brirario.activity.PreRateActivity;
import com.brirario.activity.ProfileActivity;
import com.brirario.activity.RateDetailActivity;
import com.brirario.api.ApiClient;
import com.brirario.model.RateeDataItem;
import com.brirario.server.StandInServer;
import com.brirario.util.UserStore;
import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rating detail, people and profile screens against ratings made through the app's API.
 */
public class DetailScreensTest extends AppTestBase {

    static final String RATER = "13800138000";
    static final String RATEE = "13900139000";
    static final String OTHER = "15000150000";

    /** Rates number as the signed-in user (anonymously, as the rate screen does) and returns the rating's id. */
    static String rate(String number, String name, float rating, String tags, String comment) throws Exception {
        String answer = ApiClient.getRateService().submitRateContent(UserStore.getUserId(), number, name, rating, tags, comment, true)
                .toBlocking().single();
        return new JSONObject(answer).getJSONObject("data").getString("rateDataId");
    }

    static JSONObject data(String answer) throws Exception {
        JSONObject json = new JSONObject(answer);
        assertEquals(answer, 0, json.getInt("code"));
        return json.getJSONObject("data");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    static List<String> childTexts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    static Intent intentFor(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }

    /** The server comes back with its state on a new port, and the app is pointed at it. */
    static void restartServer(StandInServer server) {
        server.start();
        System.setProperty("brirario.server", server.getBaseUrl());
        ApiClient.init();
    }

    static JSONObject detailOnServer(String rateDataId) throws Exception {
        return data(ApiClient.getRateService().queryRateDetail(UserStore.getUserId(), rateDataId).toBlocking().single());
    }

    /** The rating as the feed holds it. */
    static RateeDataItem item(String rateDataId) throws Exception {
        return new Gson().fromJson(detailOnServer(rateDataId).toString(), RateeDataItem.class);
    }

    static int commentsOnServer(String rateDataId) throws Exception {
        return new JSONObject(ApiClient.getRateService().queryComments(UserStore.getUserId(), rateDataId)
                .toBlocking().single()).getJSONArray("data").length();
    }

    @Test
    public void detailShowsRatingCommentsLikesAndSendsComments() throws Exception {
        login(RATER);
        String id = rate(RATEE, "Bob", 4, "TagA\u0001TagB\u0001", "Always on time");
        data(ApiClient.getRateService().sendComment(UserStore.getUserId(), id, "Agreed").toBlocking().single());
        RateeDataItem item = item(id);

        RateDetailActivity activity = Robolectric.buildActivity(RateDetailActivity.class,
                intentFor(RateDetailActivity.class).putExtra("data", item)).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Bob", text(activity, R.id.ratee_name_txt));
        assertEquals("3.5", text(activity, R.id.ratee_score_txt));
        assertEquals("Ratings: 1", text(activity, R.id.ratee_count_tips_txt));
        assertEquals("Always on time", text(activity, R.id.comment_txt));
        assertEquals("Anonymous", text(activity, R.id.rater_name_txt));
        assertEquals(List.of("TagA", "TagB"), childTexts(activity.findViewById(R.id.tags_view)));
        assertEquals(4f, ((SimpleRatingBar) activity.findViewById(R.id.rate_bar)).getRating(), 0);
        assertEquals("Agreed", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.comment_txt)).getText().toString());
        assertEquals("1", text(activity, R.id.comment_cnt_txt));
        assertTrue(!shown(activity, R.id.like_cnt_txt) && !shown(activity, R.id.progress) && !shown(activity, R.id.empty_txt));

        // A like shows +1; an unlike brings the net count back to 0, which hides it.
        activity.findViewById(R.id.like_btn).performClick();
        waitUntil(() -> shown(activity, R.id.like_cnt_txt));
        assertEquals("1", text(activity, R.id.like_cnt_txt));
        activity.findViewById(R.id.unlike_btn).performClick();
        waitUntil(() -> !shown(activity, R.id.like_cnt_txt));
        JSONObject onServer = detailOnServer(id);
        assertEquals(1, onServer.getInt("likeCount"));
        assertEquals(1, onServer.getInt("unLikeCount"));

        TextView edit = activity.findViewById(R.id.comment_edit);
        edit.setText("Me too");
        activity.findViewById(R.id.send_btn).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Me too", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.comment_txt)).getText().toString());
        assertEquals("", edit.getText().toString());
        assertEquals("2", text(activity, R.id.comment_cnt_txt));
        assertEquals(2, commentsOnServer(id));

        // A blank comment is flagged and not sent.
        edit.setText("   ");
        activity.findViewById(R.id.send_btn).performClick();
        assertNotNull(edit.getError());
        waitUntil(() -> true);
        assertEquals(2, commentsOnServer(id));
        assertEquals(2, list.getAdapter().getCount());

        // The avatar opens the ratee's people page with the feed's extras.
        activity.findViewById(R.id.ratee_avater).performClick();
        idleMain(); // lets ButterKnife's debouncer take clicks again (its flag is static)
        Intent people = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleActivity.class.getName(), people.getComponent().getClassName());
        assertEquals("Bob", people.getStringExtra("name"));
        assertEquals(RATEE, people.getStringExtra("phoneNumber"));
        assertEquals(3.5f, people.getFloatExtra("rateScore", 0), 0);
        assertEquals(1L, people.getLongExtra("rateCount", 0));
    }

    @Test
    public void detailByIdRetriesAfterFailure() throws Exception {
        login(RATER);
        String id = rate(RATEE, "Bob", 2, "TagA\u0001", "");
        server.stop();

        RateDetailActivity activity = Robolectric.buildActivity(RateDetailActivity.class,
                intentFor(RateDetailActivity.class).putExtra("rateDataId", id)).setup().get();
        waitUntil(() -> shown(activity, R.id.loading_err_txt));
        assertEquals("Loading failed, tap to retry", text(activity, R.id.loading_err_txt));
        assertTrue(activity.findViewById(R.id.ratee_name_txt) == null && !shown(activity, R.id.progress));

        restartServer(server);
        activity.findViewById(R.id.loading_err_txt).performClick();
        waitUntil(() -> activity.findViewById(R.id.empty_txt) != null && shown(activity, R.id.empty_txt));
        assertEquals("Bob", text(activity, R.id.ratee_name_txt));
        assertEquals(List.of("TagA"), childTexts(activity.findViewById(R.id.tags_view)));
        assertTrue(!shown(activity, R.id.comment_txt) && !shown(activity, R.id.comment_cnt_txt));
        assertEquals("No comments yet", text(activity, R.id.empty_txt));
    }

    @Test
    public void peopleShowsTagCloudAndOpensRate() throws Exception {
        login(OTHER);
        rate(RATEE, "Bob", 4, "TagA\u0001TagB\u0001", "");
        login(RATER);
        RateeDataItem item = item(rate(RATEE, "Bob", 2, "TagB\u0001TagC\u0001", ""));

        // The extras RateeAdapter's avatar puts.
        Intent intent = intentFor(PeopleActivity.class).putExtra("name", item.rateeName)
                .putExtra("phoneNumber", item.rateeNumber).putExtra("avatarUrl", item.rateeAvatarUrl)
                .putExtra("rateScore", item.rateeScore).putExtra("rateCount", item.rateeCount);
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class, intent).setup().get();
        ViewGroup cloud = activity.findViewById(R.id.tagcloud_3d_view);
        waitUntil(() -> cloud.getChildCount() == 3);
        assertEquals(List.of("TagB", "TagA", "TagC"), childTexts(cloud));
        assertTrue(shown(activity, R.id.tagcloud_3d_view) && !shown(activity, R.id.progress) && !shown(activity, R.id.loading_err_txt));
        assertEquals("Bob", text(activity, R.id.user_name_txt));
        assertEquals("3.0", text(activity, R.id.user_score_txt));
        assertEquals("Ratings: 2", text(activity, R.id.user_count_tips_txt));

        activity.findViewById(R.id.view_people_rate).performClick();
        idleMain(); // lets ButterKnife's debouncer take clicks again (its flag is static)
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreRateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RATEE, next.getStringExtra("phoneNumber"));
        assertEquals("Bob", next.getStringExtra("phoneName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void peopleShowsErrorThenRetriesAndEmptyTip() throws Exception {
        login(RATER);
        rate(RATEE, "Bob", 5, "TagA\u0001", "");
        server.stop();
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class,
                intentFor(PeopleActivity.class).putExtra("phoneNumber", RATEE)).setup().get();
        ViewGroup cloud = activity.findViewById(R.id.tagcloud_3d_view);
        waitUntil(() -> shown(activity, R.id.loading_err_txt));
        assertEquals("Loading failed, tap to retry", text(activity, R.id.loading_err_txt));
        assertTrue(!shown(activity, R.id.progress) && !shown(activity, R.id.tagcloud_3d_view));

        restartServer(server);
        activity.findViewById(R.id.loading_err_txt).performClick();
        waitUntil(() -> cloud.getChildCount() == 1 && shown(activity, R.id.tagcloud_3d_view));
        assertTrue(!shown(activity, R.id.loading_err_txt));

        // A number nobody tagged shows the empty tip.
        PeopleActivity empty = Robolectric.buildActivity(PeopleActivity.class,
                intentFor(PeopleActivity.class).putExtra("phoneNumber", OTHER)).setup().get();
        waitUntil(() -> shown(empty, R.id.loading_err_txt));
        assertEquals("No tags yet", text(empty, R.id.loading_err_txt));
    }

    @Test
    public void profileShowsUserFromServerAndTagCloud() throws Exception {
        JSONObject bob = login(RATEE);
        login(RATER);
        rate(RATEE, "Bob", 4, "TagA\u0001TagB\u0001", "");
        rate(RATEE, "Bob", 3, "TagB\u0001", "");
        // Signed in as the ratee, stored as at login, before the ratings; the screen refreshes it.
        UserStore.saveUser(bob.toString());

        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intentFor(ProfileActivity.class)).setup().get();
        assertEquals("User 9000", text(activity, R.id.user_name_txt));
        ViewGroup cloud = activity.findViewById(R.id.tagcloud_3d_view);
        waitUntil(() -> cloud.getChildCount() == 2 && text(activity, R.id.user_count_tips_txt).equals("Ratings: 2"));
        assertEquals(List.of("TagB", "TagA"), childTexts(cloud));
        assertEquals("3.3", text(activity, R.id.user_score_txt));
        assertTrue(!shown(activity, R.id.tips_txt));
    }
}
