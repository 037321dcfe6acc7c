/*
 * Shows the user's reminders in a pull-to-refresh list, first from the local database and then
 * from the server. Opening the screen reads stored reminders on a background thread and shows them
 * on the main thread. It then starts a refresh that, after 500 ms, queries the reminder service. A
 * non-empty server result replaces every stored row and the shown list; an empty one leaves both
 * unchanged. Each successful response saves the returned "firstDate" and posts an RxBus event with
 * code 103.
 */
package com.brirario.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.brirario.R;
import com.brirario.adapter.RemindAdapter;
import com.brirario.api.ApiClient;
import com.brirario.api.JsonResultSubscriber;
import com.brirario.manager.DbManager;
import com.brirario.manager.PreferenceUtil;
import com.brirario.model.RemindDataItem;
import com.brirario.rxbus.RxBus;
import com.brirario.rxbus.RxEvent;
import com.brirario.util.Logger;
import com.brirario.util.Navigator;
import com.brirario.util.StatusBarUtils;
import com.brirario.util.ThreadUtils;
import com.brirario.util.UserStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RemindActivity extends BaseActivity {

    static final String TAG = RemindActivity.class.getSimpleName();
    @BindView(R.id.refresh_lay)
    TwinklingRefreshLayout mRefreshLay;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.progress)
    View mProgressView;
    @BindView(R.id.empty_view)
    View mEmptyView;

    RemindAdapter adapter;
    /**
     * Shared with the adapter, so showReminds refills this same list and notifies the adapter.
     */
    List<RemindDataItem> reminds = new ArrayList<>();

    private void initView() {
        setContentView(R.layout.activity_remind);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, R.color.action_bar_bg);
        Navigator.applyNavBarInset(this);
        setTitleRes(R.string.remind_activity_title);

        mRefreshLay.setOverScrollRefreshShow(false);
        // Only pull-to-refresh is used; this screen never turns load-more on.
        mRefreshLay.setEnableLoadmore(false);

        adapter = new RemindAdapter(this, reminds);
        mListView.setAdapter(adapter);

        mRefreshLay.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                updateEmptyView();
                ThreadUtils.runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestReminds();
                    }
                }, 500);
            }
        });
    }

    private void initData() {
        loadLocalReminds();
        // loadLocalReminds only schedules the database read, so the refresh starts without waiting
        // for it.
        mRefreshLay.startRefresh();
    }

    private void loadLocalReminds() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The database read stays off the main thread; the list update is posted back to
                // it.
                final List<RemindDataItem> remindDataItems = DbManager.getRemindDao().queryBuilder().list();
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        showReminds(remindDataItems);
                    }
                });
            }
        });
    }

    private void requestReminds() {
        Logger.debug(TAG, "queryRemindData");
        // Bound to the activity lifecycle, so results stop arriving once the activity is gone.
        ApiClient.getRateService().queryReminds(UserStore.getUserId(), 30L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new JsonResultSubscriber<Void>() {
                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // The refresh gesture ends on failure too, and the toggle in
                        // updateEmptyView swaps progress for the empty view when no reminders are
                        // shown.
                        mRefreshLay.finishRefreshing();
                        updateEmptyView();

                        Logger.error(TAG, "queryRemindData onError errCode: " + errCode + " errMsg: " + errMsg);
                    }

                    @Override
                    public void onSuccess(JSONObject data) throws JSONException {
                        mRefreshLay.finishRefreshing();
                        Logger.debug(TAG, "queryRemindData onSuccess");
                        // Falls back to -1 when the response has no "firstDate"; the value is
                        // stored either way.
                        long firstDataTime = data.optLong("firstDate", -1);
                        PreferenceUtil.putLong("pre_query_reminds_first_date_", firstDataTime);
                        // Unlike firstDate, "list" is required: getJSONArray throws JSONException
                        // when it is absent or not an array.
                        JSONArray jsonArray = data.getJSONArray("list");
                        final List<RemindDataItem> remindDataItems = new ArrayList<RemindDataItem>();
                        // Each element is turned back into a JSON string and mapped to
                        // RemindDataItem by Gson.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            RemindDataItem item = new Gson().fromJson(jsonArray.get(i).toString(), RemindDataItem.class);
                            remindDataItems.add(item);
                        }

                        // Only a non-empty result touches storage; clearing the table first makes
                        // the stored rows match the latest response exactly.
                        if (remindDataItems.size() > 0) {
                            ThreadUtils.runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    // Deletes all reminder rows without detaching cached entities,
                                    // then inserts the new ones in a single transaction.
                                    DbManager.getRemindDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
                                    DbManager.getRemindDao().insertInTx(remindDataItems);
                                    ThreadUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            showReminds(remindDataItems);
                                        }
                                    });
                                }
                            });
                        } else {
                            updateEmptyView();
                        }

                        // Posted after either branch, before the background database write has
                        // finished.
                        RxBus.getInstance().post(new RxEvent(103));
                    }
                });
    }

    public void showReminds(List<RemindDataItem> remindDataItems) {
        // A null or empty batch keeps the current list, so an empty response never clears what is
        // shown.
        if (remindDataItems != null && remindDataItems.size() > 0) {
            reminds.clear();
            reminds.addAll(remindDataItems);

            adapter.notifyDataSetChanged();
            Logger.debug(TAG, "updateRemindData size: " + reminds.size());
        }
        updateEmptyView();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }


    // Switches between the progress indicator and the empty view.
    public void updateEmptyView() {
        // Depends on call order: the call at refresh start turns a visible empty view into the
        // progress indicator, and the next call hides progress and shows the empty view only if no
        // reminders are listed.
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
        } else {
            mProgressView.setVisibility(View.GONE);
            mEmptyView.setVisibility(reminds.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }
}
