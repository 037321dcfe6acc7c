/*
 * Hosts the rating flow in one container. A loading fragment is shown first and is swapped for the
 * rating fragment once the rate service returns the tag JSON for the given phone number. Both
 * fragments are created once in initView and reused, and the phone number comes from the Intent.
 * In this class the tag request is issued from the loading fragment's retry listener; an empty
 * response or a failure puts the loading fragment into its error state.
 */
package com.brirario.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.brirario.R;
import com.brirario.api.ApiClient;
import com.brirario.api.StringResultSubscriber;
import com.brirario.util.Logger;
import com.brirario.util.Navigator;
import com.brirario.util.StatusBarUtils;
import com.brirario.fragment.LoadingFragment;
import com.brirario.fragment.RateFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RateActivity extends BaseActivity {
    static final String TAG = RateActivity.class.getSimpleName();

    /**
     * Created in initView and kept for the life of the activity, so retries reuse the same
     * instances.
     */
    LoadingFragment loadingFragment;
    RateFragment rateFragment;
    String phoneNumber;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    private void initView() {
        setContentView(R.layout.activity_rate);
        StatusBarUtils.setStatusBarColor(this, R.color.action_bar_bg);
        Navigator.applyNavBarInset(this);
        setTitleRes(R.string.rate_activity_title);
        loadingFragment = new LoadingFragment();
        rateFragment = new RateFragment();
        //注册重试监听器
        loadingFragment.setRetryListener(new LoadingFragment.RetryListener() {
            @Override
            public void onRetry() {
                queryRateTags();
            }
        });
    }

    private void loadIntentData() {
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // The loading fragment goes into R.id.content right away, before any tags are fetched.
        showLoadingFragment();
    }

    private void queryRateTags() {
        ApiClient.getRateService().queryRateTagsByNumber(phoneNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe(new StringResultSubscriber<Void>() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        Logger.debug(TAG, "queryRateTagsByNumber onSuccess");
                        // A null or empty body is treated like a failure and shows the loading
                        // fragment's error, from which retry can issue the query again.
                        if (!TextUtils.isEmpty(jsonStr)) {
                            // The tags are handed to the fragment before it replaces the loading
                            // fragment, so it already has them when shown.
                            rateFragment.setTagsJson(jsonStr);
                            showRateFragment();
                        } else {
                            loadingFragment.showError("");
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Logger.error(TAG, "queryRateTagsByNumber onError errCode: " + errCode + " errMsg: " + errMsg);
                        loadingFragment.showError("");
                    }
                });
    }

    void showLoadingFragment() {
        Logger.debug(TAG, "gotoLoadingFragment");
        // Both show methods replace whatever currently occupies R.id.content.
        replaceFragment(R.id.content, loadingFragment);
    }

    void showRateFragment() {
        Logger.debug(TAG, "gotoRateFragment");
        replaceFragment(R.id.content, rateFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadIntentData();
    }
}
