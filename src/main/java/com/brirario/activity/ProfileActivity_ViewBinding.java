/*
 * Assigns ProfileActivity's six view fields from the inflated layout and clears them again on
 * unbind. Every lookup goes through findRequiredViewAsType, which throws, naming the field, if the
 * ID is missing or the view has a different type. No click handlers are bound, so unbind has only
 * fields to clear.
 */
package com.brirario.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirario.R;
import com.brirario.widget.AvaterImageView;
import com.brirario.widget.RateeCntTextView;
import com.moxun.tagcloudlib.view.TagCloudView;

public class ProfileActivity_ViewBinding<T extends ProfileActivity> implements Unbinder {
  protected T target;

  public ProfileActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mUserScoreTxt = Utils.findRequiredViewAsType(source, R.id.user_score_txt, "field 'mUserScoreTxt'", TextView.class);
    target.mUserNameTxt = Utils.findRequiredViewAsType(source, R.id.user_name_txt, "field 'mUserNameTxt'", TextView.class);
    target.mAvaterImg = Utils.findRequiredViewAsType(source, R.id.avater_img, "field 'mAvaterImg'", AvaterImageView.class);
    target.mUserCountTipsTxt = Utils.findRequiredViewAsType(source, R.id.user_count_tips_txt, "field 'mUserCountTipsTxt'", RateeCntTextView.class);
    target.mTagCloudView = Utils.findRequiredViewAsType(source, R.id.tagcloud_3d_view, "field 'mTagCloudView'", TagCloudView.class);
    target.mTipsTxt = Utils.findRequiredViewAsType(source, R.id.tips_txt, "field 'mTipsTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserScoreTxt = null;
    target.mUserNameTxt = null;
    target.mAvaterImg = null;
    target.mUserCountTipsTxt = null;
    target.mTagCloudView = null;
    target.mTipsTxt = null;

    // Clearing target makes a later unbind fail at once instead of clearing the fields a second
    // time.
    this.target = null;
  }
}
