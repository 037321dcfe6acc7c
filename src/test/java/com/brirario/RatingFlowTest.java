/*
 * Runs the rating screens in Robolectric against the server from the base class. A rating sent
 * through ApiClient seeds the data. PreRateActivity shows the ratee's score and count, and a star
 * tap starts RateActivity with the rating and the current score as extras. RateActivity's form
 * checks the comment and the tag limit, then submits and starts RateSuccessActivity, which the
 * tests build from that intent to check the change it shows. openRateFromPreRate turns the intro
 * off through a preference before the tap, and tapStar sends a touch at the centre of a star. The
 * last test checks the score formatting and phone helpers directly.
 */
package com.brirario;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirario.activity.PreRateActivity;
import com.brirario.activity.RateActivity;
import com.brirario.activity.RateSuccessActivity;
import com.brirario.activity.WebActivity;
import com.brirario.api.ApiClient;
import com.brirario.fragment.RateFragment;
import com.brirario.manager.PreferenceUtil;
import com.brirario.util.GeoFormatter;
import com.brirario.util.PhoneUtils;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.robinhood.ticker.TickerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rating a number, from the pre-rate screen through the rate form to the result.
 */
public class RatingFlowTest extends AppTestBase {

    /**
     * The tests log in as 13900139000, so the rater is never the ratee.
     */
    static final String RATEE = "13800138000";

    @Test
    public void preRateShowsScoreAndCommentsAndOpensRateAfterIntro() throws Exception {
        String raterId = login("13900139000").getString("userId");
        // Seeds one 4-star rating of RATEE with a comment, so the pre-rate screen has a score and
        // a count of 1 to show.
        ApiClient.getRateService().submitRateContent(raterId, RATEE, "Alice", 4f, "", "Nice guy", false)
                .toBlocking().single();

        // Robolectric's setup() runs the intro animation to its end, which attaches the listener.
        PreRateActivity activity = startPreRate();
        // After the intro has played, this preference reads false, so later starts skip the intro.
        assertFalse(PreferenceUtil.getBoolean("pre_show_rate_bar_anim", true));

        TextView score = activity.findViewById(R.id.ratee_score_txt);
        View danmaku = activity.findViewById(R.id.danmaku_view);
        waitUntil(() -> score.getVisibility() == View.VISIBLE && danmaku.getVisibility() == View.VISIBLE);
        // One 4-star rating: detail 20 * (4 + 3) / 2 = 70, star score 3.5.
        assertEquals("3.5", score.getText().toString());
        assertEquals("Ratings: 1", text(activity, R.id.ratee_count_tips_txt));
        assertEquals("Alice", text(activity, R.id.ratee_name_txt));

        // Moves the main looper's clock on by four seconds before the tap, so timed work that the
        // screen posted can run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        tapStar(activity.findViewById(R.id.rate_bar), 4);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), next.getComponent().getClassName());
        // The extras carry the tapped star and the ratee's score and count as they were shown
        // above.
        assertEquals(4f, next.getFloatExtra("rating", 0), 0);
        assertEquals(3.5, next.getDoubleExtra("rateScore", 0), 1e-9);
        assertEquals(1, next.getLongExtra("rateCount", 0));
        // The pre-rate screen closes itself once it has started the rate screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingANumberEndToEnd() throws Exception {
        login("13900139000");
        RateActivity rate = openRateFromPreRate(5);
        assertEquals("Excellent", text(rate, R.id.rate_title));
        assertEquals("Highly recommended", text(rate, R.id.rate_sub_title));
        EditText comment = rate.findViewById(R.id.comment_edit);
        assertEquals("Say a few words to recommend them", comment.getHint().toString());
        ViewGroup tags = rate.findViewById(R.id.tags_view);
        // Five stars offer eight tags, while the two-star form in rateFormRules offers six.
        assertEquals(8, tags.getChildCount());

        tags.getChildAt(0).performClick();
        tags.getChildAt(3).performClick();
        comment.setText("Kind and on time");
        rate.findViewById(R.id.btn_submit).performClick();
        // Submitting is asynchronous, so the test waits for a queued activity; peek leaves it in
        // the queue for getNextStartedActivity below.
        waitUntil(() -> shadowOf(rate).peekNextStartedActivity() != null);
        Intent next = shadowOf(rate).getNextStartedActivity();
        assertEquals(RateSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(rate.isFinishing());

        RateSuccessActivity success = Robolectric.buildActivity(RateSuccessActivity.class, next).setup().get();
        TickerView detail = success.findViewById(R.id.rate_score_detail_txt);
        // The first rating starts from a detail score of 60. Five stars give a score of (5 + 3) /
        // 2 = 4 and a detail of 20 * 4 = 80, a rise of 20 shown in the rise colour.
        assertEquals("80.00", detail.getText());
        assertEquals(ContextCompat.getColor(success, R.color.score_up_text), detail.getTextColor());
        assertEquals("+ 20.00", text(success, R.id.rate_score_change_txt));
        assertEquals("1", text(success, R.id.rate_count_txt));
        assertEquals("3.0", text(success, R.id.ratee_score_txt));
        assertEquals(5f, ((SimpleRatingBar) success.findViewById(R.id.rate_bar)).getRating(), 0);
        success.findViewById(R.id.mifen_rule_txt).performClick();
        idleMain(); // lets ButterKnife take clicks again
        assertEquals(WebActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());

        // Reads the ratee back from the server to confirm the rating was stored: one rating, with
        // a score of (5 + 3) / 2 = 4.0.
        JSONObject ratee = new JSONObject(ApiClient.getAccountService().queryUserInfoByNumber(RATEE)
                .toBlocking().single()).getJSONObject("data");
        assertEquals(4.0, ratee.getDouble("rateScore"), 1e-9);
        assertEquals(1, ratee.getInt("rateCount"));
    }

    @Test
    public void rateFormRules() throws Exception {
        login("13900139000");
        RateActivity rate = openRateFromPreRate(5);
        View submit = rate.findViewById(R.id.btn_submit);
        // Submitting with no comment is refused: a toast appears, the hint turns red, the field
        // shows an error and no screen starts.
        submit.performClick();
        assertEquals(rate.getString(R.string.comment_null_tip), ShadowToast.getTextOfLatestToast());
        EditText comment = rate.findViewById(R.id.comment_edit);
        assertEquals(ContextCompat.getColor(rate, R.color.point_red), comment.getCurrentHintTextColor());
        assertNotNull(comment.getError());
        assertNull(shadowOf(rate).getNextStartedActivity());

        // Another star swaps the tags, title and hint.
        SimpleRatingBar bar = rate.findViewById(R.id.rate_bar);
        tapStar(bar, 2);
        assertEquals("Poor", text(rate, R.id.rate_title));
        assertEquals("What went wrong? Keep it factual", comment.getHint().toString());
        ViewGroup tags = rate.findViewById(R.id.tags_view);
        assertEquals(6, tags.getChildCount());

        // The limit is three tags: the fourth tap brings the limit toast and leaves that tag
        // unpicked, while the first three stay picked.
        for (int i = 0; i < 4; i++) {
            tags.getChildAt(i).performClick();
        }
        assertEquals(rate.getString(R.string.select_tags_limit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(tags.getChildAt(3).isSelected());
        assertTrue(tags.getChildAt(2).isSelected());

        // Unpicking one frees a place for another.
        tags.getChildAt(0).performClick();
        tags.getChildAt(3).performClick();
        assertTrue(tags.getChildAt(3).isSelected());

        // Runs queued main-thread work before the submit tap, as the success screen does before
        // its second click.
        idleMain();
        submit.performClick();
        waitUntil(() -> shadowOf(rate).peekNextStartedActivity() != null);
        Intent next = shadowOf(rate).getNextStartedActivity();
        // A 2-star first rating: 60 -> 20 * (2 + 3) / 2 = 50.
        assertEquals(60, next.getDoubleExtra("beforeRateDetailScore", -1), 1e-9);
        assertEquals(50, next.getDoubleExtra("afterRateDetailScore", -1), 1e-9);
        assertEquals(2f, next.getFloatExtra("rating", 0), 0);
        String cloud = ApiClient.getRateService().queryTagCloudByNumber(RATEE).toBlocking().single();
        // The tag cloud must list tags that stayed picked and leave out the one unpicked before
        // submitting; the cloud string is the failure message.
        assertTrue(cloud, cloud.contains("Impolite") && cloud.contains("Misleading") && !cloud.contains("Pushy"));

        RateSuccessActivity success = Robolectric.buildActivity(RateSuccessActivity.class, next).setup().get();
        // The detail falls from 60 to 50, a drop of 10, shown with a minus sign in the fall
        // colour.
        assertEquals("- 10.00", text(success, R.id.rate_score_change_txt));
        assertEquals(ContextCompat.getColor(success, R.color.score_down_text),
                ((TickerView) success.findViewById(R.id.rate_score_detail_txt)).getTextColor());
    }

    @Test
    public void failedTagLoadShowsErrorAndRetryLoads() {
        // With the server stopped, the rate screen's tag load fails and its error text appears.
        server.stop();
        Intent intent = new Intent().putExtra("phoneNumber", RATEE).putExtra("phoneName", "Alice")
                .putExtra("rating", 3f);
        RateActivity rate = Robolectric.buildActivity(RateActivity.class, intent).setup().get();
        TextView error = rate.findViewById(R.id.loading_err_txt);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(rate.getString(R.string.loading_err_tip), error.getText().toString());

        server.start();
        System.setProperty("brirario.server", server.getBaseUrl());
        // Points the property at the restarted server's base URL and rebuilds ApiClient before the
        // retry tap, so the new request reaches the server.
        ApiClient.init();
        error.performClick();
        waitUntil(() -> rateFragmentShown(rate));
        // Three stars give the "Average" form with six tags.
        assertEquals("Average", text(rate, R.id.rate_title));
        assertEquals(6, ((ViewGroup) rate.findViewById(R.id.tags_view)).getChildCount());
    }

    @Test
    public void scoreAndPhoneRules() {
        // formatDistance prints the absolute gap between two scores to two places, and a gap too
        // small to show prints as "0": 60.001 against 60 gives "0", 50 against 60 gives "10.00".
        assertEquals("0", GeoFormatter.formatDistance(80, 80));
        assertEquals("0", GeoFormatter.formatDistance(60.001, 60));
        assertEquals("20.00", GeoFormatter.formatDistance(80, 60));
        assertEquals("10.00", GeoFormatter.formatDistance(50, 60));
        assertEquals("3.5", GeoFormatter.formatCoarse(3.5));

        // The +86 prefix, the space and the dashes are all removed.
        String normalized = PhoneUtils.normalizePhone("+86 138-0013-8000");
        assertEquals("13800138000", normalized);
        assertTrue(PhoneUtils.isValidPhone(normalized));
        // A number that starts with 12 is rejected, and so is a ten-digit number.
        assertFalse(PhoneUtils.isValidPhone("12800138000"));
        assertFalse(PhoneUtils.isValidPhone("1380013800"));
        // The masked form keeps the first three and last four digits.
        assertEquals("138****8000", PhoneUtils.maskPhone(normalized));
    }

    PreRateActivity startPreRate() {
        Intent intent = new Intent().putExtra("phoneNumber", RATEE).putExtra("phoneName", "Alice");
        return Robolectric.buildActivity(PreRateActivity.class, intent).setup().get();
    }

    /** Picks a star on the pre-rate screen, intro skipped, and opens the rate screen it asks for. */
    RateActivity openRateFromPreRate(int star) {
        // With the intro preference false, the pre-rate screen skips its intro, so the tap below
        // does not have to wait for it.
        PreferenceUtil.putBoolean("pre_show_rate_bar_anim", false);
        PreRateActivity pre = startPreRate();
        waitUntil(() -> pre.findViewById(R.id.ratee_score_txt).getVisibility() == View.VISIBLE);
        tapStar(pre.findViewById(R.id.rate_bar), star);
        Intent intent = shadowOf(pre).getNextStartedActivity();
        // The rate screen is built from the intent that the pre-rate screen queued, so it gets the
        // star and score extras.
        RateActivity rate = Robolectric.buildActivity(RateActivity.class, intent).setup().get();
        waitUntil(() -> rateFragmentShown(rate));
        return rate;
    }

    static boolean rateFragmentShown(RateActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The fragment must be resumed, not only added, before the tests use its views.
        return shown instanceof RateFragment && shown.isResumed();
    }

    static void tapStar(SimpleRatingBar bar, int star) {
        idleMain();
        // A bar that has not been laid out gets a 500 by 100 box, so the touch lands inside it.
        if (bar.getWidth() == 0) {
            bar.layout(0, 0, 500, 100);
        }
        // x is the centre of the chosen star among five equal slots: star 4 on a 500-pixel bar
        // gives 100 * 3.5 = 350.
        float x = bar.getWidth() / 5f * (star - 0.5f);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time count as one tap on that star.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
