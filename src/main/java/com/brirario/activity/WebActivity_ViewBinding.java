/*
 * Binds WebActivity's container, progress and error views from the layout and routes debounced
 * taps on the error view to reLoadWebView. unbind clears them and throws if it is called a second
 * time.
 */
package com.brirario.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirario.R;

public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
  protected T target;

  private View errorTxtView;

  public WebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mWebViewLay = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebViewLay'", FrameLayout.class);
    target.mProgressView = Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    // One id serves as both the mErrorView field and the retry button, so a single lookup feeds
    // both, and errorTxtView keeps the view so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.error_txt, "field 'mErrorView' and method 'reLoadWebView'");
    target.mErrorView = view;
    errorTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reLoadWebView();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebViewLay = null;
    target.mProgressView = null;
    target.mErrorView = null;

    errorTxtView.setOnClickListener(null);
    errorTxtView = null;

    this.target = null;
  }
}
