/*
 * Connects the four @BindView fields of RateFlowMeActivity to views found by id in the layout, and
 * clears them again on unbind.
 */
package com.brirario.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brirario.R;

public class RateFlowMeActivity_ViewBinding<T extends RateFlowMeActivity> implements Unbinder {
  protected T target;

  public RateFlowMeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing or the view has the wrong
    // class, so the layout must contain all four.
    target.mRefreshLay = Utils.findRequiredViewAsType(source, R.id.refresh_lay, "field 'mRefreshLay'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, after the target was cleared, fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLay = null;
    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
