package com.brirario.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brirario.R;

public class RateFlowMeActivity_ViewBinding<T extends RateFlowMeActivity> implements Unbinder {
  protected T target;

  public RateFlowMeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRefreshLay = b.a(source, R.id.refresh_lay, "field 'mRefreshLay'", TwinklingRefreshLayout.class);
    target.mRecyclerView = b.a(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = b.a(source, R.id.progress, "field 'mProgressView'");
    target.mEmptyView = b.a(source, R.id.empty_view, "field 'mEmptyView'");
  }
}
