package com.brirario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.brirario.R;
import com.brirario.adapter.RateeAdapter;
import com.brirario.manager.PreferenceUtil;
import com.brirario.model.RateeDataItem;
import com.brirario.presenter.ContactsPresenter;
import com.brirario.presenter.RateFlowView;
import com.brirario.util.StatusBarUtils;
import com.brirario.util.Navigator;
import com.brirario.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists rating-flow entries for the intent's "type", either "RATE_TO_ME" or "RATE_FROM_ME". Local
 * entries are shown first, then the server is queried on refresh and on load-more.
 */
public class RateFlowMeActivity extends BaseActivity implements RateFlowView {

    static final String TAG = RateFlowMeActivity.class.getSimpleName();
    String type;
    @BindView(R.id.refresh_lay)
    TwinklingRefreshLayout mRefreshLay;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress)
    View mProgressView;
    @BindView(R.id.empty_view)
    View mEmptyView;
    ContactsPresenter presenter;
    RateeAdapter adapter;
    List<RateeDataItem> rateeList = new ArrayList<>();

    private void initView() {
        setContentView(R.layout.activity_flow_tome);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, R.color.action_bar_bg);
        Navigator.applyNavBarInset(this);

        mRefreshLay.setOverScrollRefreshShow(false);
        mRefreshLay.setEnableLoadmore(false);
        // Load-more starts disabled here and is switched on only through setLoadMoreEnabled.
        mRefreshLay.setAutoLoadMore(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RateeAdapter(this, rateeList);
        mRecyclerView.setAdapter(adapter);

        mRefreshLay.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                updateEmptyView();
                ThreadUtils.runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long currentTimeMs = System.currentTimeMillis();
                        presenter.queryLastFlowFromServer(type, currentTimeMs);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                ThreadUtils.runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The key is suffixed with the type, so each list keeps its own paging
                        // time. -1 is passed when nothing is stored.
                        long lastPageTimeMs = PreferenceUtil.getLong("pre_query_flow_last_date_" + type, -1);
                        presenter.queryMoreFlowFromServer(type, lastPageTimeMs);
                    }
                }, 500);
            }
        });
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        // Any other type, including null, leaves the title unset, but it is still passed to the
        // presenter.
        if ("RATE_TO_ME".equals(type)) {
            setTitleRes(R.string.title_flow_tome);
        } else if ("RATE_FROM_ME".equals(type)) {
            setTitleRes(R.string.title_flow_fromme);
        }

        presenter = new ContactsPresenter();
        presenter.attachView(this);
        presenter.loadFlowFromLocal(type);

        mRefreshLay.startRefresh();
    }

    @Override
    public void showFlow(List<RateeDataItem> rateeDataItems, boolean clearFirst) {
        // A null or empty result leaves the current entries untouched, even when clearFirst is
        // set.
        if (rateeDataItems != null && rateeDataItems.size() > 0) {
            if (clearFirst) {
                rateeList.clear();
            }
            rateeList.addAll(rateeDataItems);

            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    @Override
    public void onFlowLoaded(boolean isSuccess, boolean isRefreshLatest) {
        // Ends the load that ran, refresh or load-more, whether it succeeded or not.
        if (isRefreshLatest) {
            mRefreshLay.finishRefreshing();
            if (isSuccess) {
                mRecyclerView.scrollToPosition(0);
            }
        } else {
            mRefreshLay.finishLoadmore();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        mRefreshLay.setEnableLoadmore(enabled);
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }


    // Switches between the progress indicator and the empty view.
    @Override
    public void updateEmptyView() {
        // This toggles on the empty view's current visibility, not on the data. Every load must
        // therefore call it once before and once after, or the progress and empty views get out of
        // step.
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
        } else {
            mProgressView.setVisibility(View.GONE);
            mEmptyView.setVisibility(rateeList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Pairs with the attachView call in initData.
        presenter.detachView();
        super.onDestroy();
    }
}
