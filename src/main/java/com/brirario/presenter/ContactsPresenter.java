/*
 * Server replies are parsed on the main thread, database writes happen on a background thread, and
 * preference and view updates go back to the main thread. attachView must come before any load.
 * detachView cancels pending server calls and nulls the view, and every callback checks for a null
 * view, so late results are dropped.
 */
package com.brirario.presenter;

import com.brirario.api.ApiClient;
import com.brirario.api.JsonResultSubscriber;
import com.brirario.dao.FlowDataUtil;
import com.brirario.manager.DbManager;
import com.brirario.manager.PreferenceUtil;
import com.brirario.model.FlowDataItem;
import com.brirario.model.RateeDataItem;
import com.brirario.util.Logger;
import com.brirario.util.ThreadUtils;
import com.brirario.util.UserStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads a rating flow ("RATE_ALL", "RATE_TO_ME" or "RATE_FROM_ME") for its view: the stored one
 * first, then the latest page from the server, which replaces the stored entries of that type,
 * and older pages, which are added to them. The time of the oldest entry loaded is kept under
 * "pre_query_flow_last_date_" + type for the next older page.
 */
public class ContactsPresenter {

    static final String TAG = ContactsPresenter.class.getSimpleName();

    RateFlowView view;
    /**
     * clear() unsubscribes the pending requests but leaves the composite usable, so the presenter
     * can be attached again and add new ones.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(RateFlowView view) {
        this.view = view;
    }

    public void detachView() {
        subscriptions.clear();
        view = null;
    }

    /**
     * Not tracked in subscriptions, so a detach does not stop it; the null-view check drops its
     * result. The stored list replaces whatever the view shows.
     */
    public void loadFlowFromLocal(final String type) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<RateeDataItem> items = RateeDataItem.convert(FlowDataUtil.queryRateData(type));
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.showFlow(items, true);
                        }
                    }
                });
            }
        });
    }

    public void queryLastFlowFromServer(String type, long currentTimeMs) {
        // Both entry points differ only in the flag: true replaces the stored rows of this type
        // and the shown list, false appends.
        queryFlow(type, currentTimeMs, true);
    }

    public void queryMoreFlowFromServer(String type, long lastPageTimeMs) {
        queryFlow(type, lastPageTimeMs, false);
    }

    void queryFlow(final String type, long beforeMs, final boolean isRefreshLatest) {
        subscriptions.add(ApiClient.getRateService().queryFlow(UserStore.getUserId(), type, beforeMs)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new JsonResultSubscriber<Void>() {
                    @Override
                    public void onSuccess(final JSONObject data) throws JSONException {
                        Logger.debug(TAG, "queryFlow onSuccess type: " + type + " latest: " + isRefreshLatest);
                        JSONArray list = data.getJSONArray("list");
                        final List<FlowDataItem> flowItems = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.getJSONObject(i);
                            // Each entry is stored as its raw JSON string; an entry without its
                            // own type is filed under the requested type.
                            flowItems.add(new FlowDataItem(null, item.optString("type", type), item.toString()));
                        }
                        ThreadUtils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                // Deleting and inserting run in order on one background thread, so
                                // after a refresh the stored rows of this type are the newest page
                                // alone. An older page is only inserted, adding to them.
                                if (isRefreshLatest) {
                                    FlowDataUtil.deleteRateData(type);
                                }
                                DbManager.getFlowDao().insertInTx(flowItems);
                                ThreadUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Written after the database work; a missing lastDate
                                        // stores -1 for this type.
                                        PreferenceUtil.putLong("pre_query_flow_last_date_" + type, data.optLong("lastDate", -1));
                                        if (view != null) {
                                            view.showFlow(RateeDataItem.convert(flowItems), isRefreshLatest);
                                            // A missing hasMore reads as false, which turns
                                            // load-more off.
                                            view.setLoadMoreEnabled(data.optBoolean("hasMore"));
                                            view.onFlowLoaded(true, isRefreshLatest);
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // On failure nothing is deleted or stored, so the rows already saved stay
                        // and the view is only told the load failed.
                        Logger.error(TAG, "queryFlow onError errCode: " + errCode + " errMsg: " + errMsg);
                        if (view != null) {
                            view.onFlowLoaded(false, isRefreshLatest);
                            view.updateEmptyView();
                        }
                    }
                }));
    }
}
