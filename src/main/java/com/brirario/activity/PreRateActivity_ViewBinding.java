/*
 * Assigns PreRateActivity's five view fields from the inflated layout and clears them on unbind.
 * Each lookup uses findRequiredViewAsType, which throws with the field name if the ID is missing
 * or the view has another type. No click handlers are wired here; the rating bar's listener is set
 * by the activity itself.
 */
package com.brirario.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.brirario.R;
import com.brirario.widget.DanmakuView;
import com.brirario.widget.RateeCntTextView;

public class PreRateActivity_ViewBinding<T extends PreRateActivity> implements Unbinder {
  protected T target;

  public PreRateActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRateeScoreTxt = Utils.findRequiredViewAsType(source, R.id.ratee_score_txt, "field 'mRateeScoreTxt'", TextView.class);
    target.mRateeNameTxt = Utils.findRequiredViewAsType(source, R.id.ratee_name_txt, "field 'mRateeNameTxt'", TextView.class);
    target.mRateeCountTipsTxt = Utils.findRequiredViewAsType(source, R.id.ratee_count_tips_txt, "field 'mRateeCountTipsTxt'", RateeCntTextView.class);
    target.mRateBar = Utils.findRequiredViewAsType(source, R.id.rate_bar, "field 'mRateBar'", SimpleRatingBar.class);
    target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.danmaku_view, "field 'mDanmakuView'", DanmakuView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target has already been cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRateeScoreTxt = null;
    target.mRateeNameTxt = null;
    target.mRateeCountTipsTxt = null;
    target.mRateBar = null;
    target.mDanmakuView = null;

    this.target = null;
  }
}
