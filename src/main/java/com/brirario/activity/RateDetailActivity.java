/*
 * Shows one rating record. With no "rateDataId" extra, the launching intent's extras go straight
 * to the detail fragment; otherwise the loading fragment is shown. A rate-detail query, run by the
 * loading fragment's retry listener, parses the response, stores it in the intent as the "data"
 * extra and then swaps in the detail fragment, which takes every intent extra as its arguments.
 * Both fragments share the R.id.content container and are created once in initView.
 */
package com.brirario.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brirario.R;
import com.brirario.api.ApiClient;
import com.brirario.api.JsonResultSubscriber;
import com.brirario.fragment.LoadingFragment;
import com.brirario.fragment.RateDetailFragment;
import com.brirario.model.RateeDataItem;
import com.brirario.util.Logger;
import com.brirario.util.Navigator;
import com.brirario.util.StatusBarUtils;
import com.brirario.util.UserStore;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RateDetailActivity extends BaseActivity {

    static final String TAG = RateDetailActivity.class.getSimpleName();
    LoadingFragment loadingFragment;
    RateDetailFragment rateDetailFragment;
    /**
     * Read from the intent in initData; empty or absent means the caller already supplied the
     * detail.
     */
    String rateDataId;

    private void initView() {
        setContentView(R.layout.activity_rate_detail);
        StatusBarUtils.setStatusBarColor(this, R.color.action_bar_bg);
        Navigator.applyNavBarInset(this);

        setTitleRes(R.string.title_rate_detail);

        // Created here, before initData, because initData immediately shows one of them.
        loadingFragment = new LoadingFragment();
        rateDetailFragment = new RateDetailFragment();
        loadingFragment.setRetryListener(new LoadingFragment.RetryListener() {
            @Override
            public void onRetry() {
                // In the shown code this listener is the only caller of requestRateDetail.
                requestRateDetail();
            }
        });
    }

    private void initData() {
        rateDataId = getIntent().getStringExtra("rateDataId");
        if (TextUtils.isEmpty(rateDataId)) {
            showRateDetailFragment();
        } else {
            showLoadingFragment();
        }
    }

    private void requestRateDetail() {
        Logger.debug(TAG, "startRequest rateDataId: " + rateDataId);
        ApiClient.getRateService()
                .queryRateDetail(UserStore.getUserId(), rateDataId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new JsonResultSubscriber<Void>() {
                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Logger.error(TAG, "queryRateDetail onError errCode: " + errCode + " errMsg: " + errMsg);
                        // Keeps the loading fragment in place with an empty message, so a retry
                        // can run the query again.
                        loadingFragment.showError("");
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        Logger.debug(TAG, "queryRateDetail onSuccess");
                        RateeDataItem item = new Gson().fromJson(data.toString(), RateeDataItem.class);
                        item.checkRateeName();
                        // Must come before showRateDetailFragment, which copies the intent extras
                        // into the fragment's arguments.
                        getIntent().putExtra("data", item);
                        showRateDetailFragment();
                    }
                });
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }


    void showLoadingFragment() {
        Logger.debug(TAG, "gotoLoadingFragment");
        replaceFragment(R.id.content, loadingFragment);
    }

    void showRateDetailFragment() {
        Logger.debug(TAG, "gotoRateDetailFragment");
        rateDetailFragment.setArguments(getIntent().getExtras());
        replaceFragment(R.id.content, rateDetailFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }
}
