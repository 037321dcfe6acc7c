package com.brirario.presenter;

import android.app.Activity;

import com.brirario.model.RateeDataItem;

import java.util.List;

/**
 * A screen that lists a rating flow through ContactsPresenter.
 */
public interface RateFlowView {

    void showFlow(List<RateeDataItem> rateeDataItems, boolean clearFirst);

    void onFlowLoaded(boolean isSuccess, boolean isRefreshLatest);

    void setLoadMoreEnabled(boolean enabled);

    Activity getHostActivity();

    void updateEmptyView();
}
