/*
 * Assigns RemindActivity's refresh layout, list view, progress view and empty view from the layout
 * by id, and nulls them on unbind.
 */
package com.brirario.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brirario.R;

public class RemindActivity_ViewBinding<T extends RemindActivity> implements Unbinder {
  protected T target;

  public RemindActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong class fails at bind time.
    target.mRefreshLay = Utils.findRequiredViewAsType(source, R.id.refresh_lay, "field 'mRefreshLay'", TwinklingRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mProgressView = Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLay = null;
    target.mListView = null;
    target.mProgressView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
