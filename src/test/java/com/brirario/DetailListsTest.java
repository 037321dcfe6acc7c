package com.brirario;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirario.activity.RateDetailActivity;
import com.brirario.activity.RateFlowMeActivity;
import com.brirario.activity.RemindActivity;
import com.brirario.manager.DbManager;
import com.brirario.model.RemindDataItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.brirario.DetailScreensTest.RATEE;
import static com.brirario.DetailScreensTest.RATER;
import static com.brirario.DetailScreensTest.OTHER;
import static com.brirario.DetailScreensTest.intentFor;
import static com.brirario.DetailScreensTest.rate;
import static com.brirario.DetailScreensTest.restartServer;
import static com.brirario.DetailScreensTest.shown;
import static com.brirario.DetailScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My rating flows and reminders against ratings made through the app's API.
 */
public class DetailListsTest extends AppTestBase {

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** No progress of the refresh layout (header or footer) is left spinning. */
    static boolean refreshIdle(ViewGroup refreshLay) {
        for (int i = 0; i < refreshLay.getChildCount(); i++) {
            View child = refreshLay.getChildAt(i);
            if (child instanceof ProgressBar && child.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** A finger drag from the top of the view downwards, as a pull to refresh. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 400, 0));
    }

    @Test
    public void flowFromMeShowsEmptyOnFailureThenRefreshes() throws Exception {
        login(RATEE);
        rate(RATER, "Ann", 5, "", "Rated me, not mine");
        login(RATER);
        rate(RATEE, "Bob", 4, "TagA\u0001", "Kind");
        rate(OTHER, "Cat", 2, "", "Late");
        server.stop();
        RateFlowMeActivity activity = Robolectric.buildActivity(RateFlowMeActivity.class,
                intentFor(RateFlowMeActivity.class).putExtra("type", "RATE_FROM_ME")).setup().get();
        ViewGroup refreshLay = activity.findViewById(R.id.refresh_lay);
        waitUntil(() -> shown(activity, R.id.empty_view) && refreshIdle(refreshLay));
        assertEquals("My ratings", text(activity, R.id.title));
        assertEquals("No ratings yet", text(activity, R.id.empty_view));
        assertTrue(!shown(activity, R.id.progress));

        restartServer(server);
        pullDown(refreshLay);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && refreshIdle(refreshLay) && list.getChildCount() == 2);
        assertEquals("Cat", rowText(list, 0, R.id.ratee_name_txt));
        assertEquals("Late", rowText(list, 0, R.id.comment_txt));
        assertEquals("Bob", rowText(list, 1, R.id.ratee_name_txt));
        assertTrue(!shown(activity, R.id.empty_view) && !shown(activity, R.id.progress));
    }

    @Test
    public void flowToMePagesOlderRatings() throws Exception {
        login(RATER);
        for (int i = 1; i <= 11; i++) {
            rate(RATEE, "Bob", 3, "", "Comment " + i);
        }
        login(RATEE);
        RateFlowMeActivity activity = Robolectric.buildActivity(RateFlowMeActivity.class,
                intentFor(RateFlowMeActivity.class).putExtra("type", "RATE_TO_ME")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ViewGroup refreshLay = activity.findViewById(R.id.refresh_lay);
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && refreshIdle(refreshLay));
        assertEquals("Ratings of me", text(activity, R.id.title));
        assertEquals("Comment 11", rowText(list, 0, R.id.comment_txt));

        // Scrolling to the end loads the older page and appends it.
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 11 && refreshIdle(refreshLay));
        list.scrollToPosition(10);
        waitUntil(() -> list.findViewHolderForAdapterPosition(10) != null);
        assertEquals("Comment 1", rowText(list, 10, R.id.comment_txt));
        assertTrue(!shown(activity, R.id.empty_view) && !shown(activity, R.id.progress));
    }

    @Test
    public void remindsAreStoredListedAndOpenTheirDetail() throws Exception {
        login(RATER);
        rate(RATEE, "Bob", 4, "", "Helpful");
        String id = rate(RATEE, "Bob", 1, "TagA\u0001", "");
        login(RATEE);
        RemindActivity activity = Robolectric.buildActivity(RemindActivity.class, intentFor(RemindActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 2 && DbManager.getRemindDao().queryBuilder().list().size() == 2);
        assertEquals("Reminders", text(activity, R.id.title));
        assertTrue(!shown(activity, R.id.empty_view) && !shown(activity, R.id.progress));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Anonymous", ((TextView) row.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("rated you 1 star: TagA", ((TextView) row.findViewById(R.id.content_txt)).getText().toString());

        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(id, next.getStringExtra("rateDataId"));
        RateDetailActivity detail = Robolectric.buildActivity(RateDetailActivity.class, next).setup().get();
        waitUntil(() -> detail.findViewById(R.id.empty_txt) != null && shown(detail, R.id.empty_txt));
        assertEquals("Bob", text(detail, R.id.ratee_name_txt));
        assertEquals("2.7", text(detail, R.id.ratee_score_txt));
    }

    @Test
    public void storedRemindsStayWhenServerFails() throws Exception {
        login(RATEE);
        DbManager.getRemindDao().insertInTx(List.of(new RemindDataItem("r1", "Ann", "", "rated you 5 stars: Great", 1000L)));
        server.stop();
        RemindActivity activity = Robolectric.buildActivity(RemindActivity.class, intentFor(RemindActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        ViewGroup refreshLay = activity.findViewById(R.id.refresh_lay);
        waitUntil(() -> list.getAdapter().getCount() == 1 && refreshIdle(refreshLay) && !shown(activity, R.id.progress));
        assertTrue(!shown(activity, R.id.empty_view));
        assertEquals("rated you 5 stars: Great",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.content_txt)).getText().toString());
    }
}
