package com.brirario.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brirario.R;

public class RemindActivity_ViewBinding<T extends RemindActivity> implements Unbinder {
  protected T target;

  public RemindActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRefreshLay = b.a(source, R.id.refresh_lay, "field 'mRefreshLay'", TwinklingRefreshLayout.class);
    target.mListView = b.a(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mProgressView = b.a(source, R.id.progress, "field 'mProgressView'");
    target.mEmptyView = b.a(source, R.id.empty_view, "field 'mEmptyView'");
  }
}
