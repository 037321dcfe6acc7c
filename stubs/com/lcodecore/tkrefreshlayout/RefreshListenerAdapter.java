// Stand-in for the TwinklingRefreshLayout library, which is not served here: only the members this app calls.
package com.lcodecore.tkrefreshlayout;

/** Refresh and load-more callbacks of a {@link TwinklingRefreshLayout}; both do nothing by default. */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
