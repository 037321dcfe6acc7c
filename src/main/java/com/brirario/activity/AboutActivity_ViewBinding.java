package com.brirario.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirario.R;

/**
 * ButterKnife binding for AboutActivity. It fills mAppVersionTxt and routes clicks on privacy_txt
 * to gotoPrivacyPage.
 */
public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View privacyView;

  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAppVersionTxt = Utils.findRequiredViewAsType(source, R.id.app_version_txt, "field 'mAppVersionTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.privacy_txt, "method 'gotoPrivacyPage'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPrivacyPage();
      }
    });
  }

  /**
   * Clears the bound field and the listener. A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAppVersionTxt = null;

    privacyView.setOnClickListener(null);
    privacyView = null;

    this.target = null;
  }
}
