/*
 * Connects PeopleActivity's view fields and click handlers to the inflated layout, and undoes that
 * on unbind. The constructor looks up each required view by ID and casts it. It then wires the
 * rate and chat views to gotoRatePage and gotoChatPage through debouncing listeners. Those two
 * views are kept in fields so that unbind can detach their listeners after clearing the activity's
 * fields.
 */
package com.brirario.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirario.R;
import com.brirario.widget.AvaterImageView;
import com.brirario.widget.RateeCntTextView;
import com.moxun.tagcloudlib.view.TagCloudView;

public class PeopleActivity_ViewBinding<T extends PeopleActivity> implements Unbinder {
  protected T target;

  private View rateView;

  private View chatView;

  public PeopleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the ID is absent or the view
    // has the wrong type, so a layout mismatch shows up at bind time.
    target.mUserScoreTxt = Utils.findRequiredViewAsType(source, R.id.user_score_txt, "field 'mUserScoreTxt'", TextView.class);
    target.mUserNameTxt = Utils.findRequiredViewAsType(source, R.id.user_name_txt, "field 'mUserNameTxt'", TextView.class);
    target.mAvaterImg = Utils.findRequiredViewAsType(source, R.id.avater_img, "field 'mAvaterImg'", AvaterImageView.class);
    target.mUserCountTipsTxt = Utils.findRequiredViewAsType(source, R.id.user_count_tips_txt, "field 'mUserCountTipsTxt'", RateeCntTextView.class);
    target.mProgressView = Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.mLoadingTxt = Utils.findRequiredViewAsType(source, R.id.loading_err_txt, "field 'mLoadingTxt'", TextView.class);
    target.mTagCloudView = Utils.findRequiredViewAsType(source, R.id.tagcloud_3d_view, "field 'mTagCloudView'", TagCloudView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.view_people_rate, "method 'gotoRatePage'");
    rateView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // starts one activity, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRatePage();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_people_chat, "method 'gotoChatPage'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoChatPage();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null; callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserScoreTxt = null;
    target.mUserNameTxt = null;
    target.mAvaterImg = null;
    target.mUserCountTipsTxt = null;
    target.mProgressView = null;
    target.mLoadingTxt = null;
    target.mTagCloudView = null;

    // Detaching the listeners drops their references to target, so a finished activity is not kept
    // reachable through these views.
    rateView.setOnClickListener(null);
    rateView = null;
    chatView.setOnClickListener(null);
    chatView = null;

    this.target = null;
  }
}
