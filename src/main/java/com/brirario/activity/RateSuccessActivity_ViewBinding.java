/*
 * Binds RateSuccessActivity's eight view fields to required views from the layout and wires the
 * rule text's click to gotoMiFenRulePage; unbind reverses all of it.
 */
package com.brirario.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.brirario.R;
import com.brirario.widget.AvaterImageView;
import com.brirario.widget.RateeCntTextView;
import com.robinhood.ticker.TickerView;

public class RateSuccessActivity_ViewBinding<T extends RateSuccessActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View mifenRuleView;

  public RateSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Every lookup is required and type-checked, so each of these ids must exist in the layout
    // with a matching view class.
    target.mRateeScoreTxt = Utils.findRequiredViewAsType(source, R.id.ratee_score_txt, "field 'mRateeScoreTxt'", TextView.class);
    target.mRateeNameTxt = Utils.findRequiredViewAsType(source, R.id.ratee_name_txt, "field 'mRateeNameTxt'", TextView.class);
    target.mAvaterImg = Utils.findRequiredViewAsType(source, R.id.avater_img, "field 'mAvaterImg'", AvaterImageView.class);
    target.mRateeCountTipsTxt = Utils.findRequiredViewAsType(source, R.id.ratee_count_tips_txt, "field 'mRateeCountTipsTxt'", RateeCntTextView.class);
    target.mRateScoreDetailTxt = Utils.findRequiredViewAsType(source, R.id.rate_score_detail_txt, "field 'mRateScoreDetailTxt'", TickerView.class);
    target.mRateScoreChangeTxt = Utils.findRequiredViewAsType(source, R.id.rate_score_change_txt, "field 'mRateScoreChangeTxt'", TextView.class);
    target.mRateBar = Utils.findRequiredViewAsType(source, R.id.rate_bar, "field 'mRateBar'", SimpleRatingBar.class);
    target.mRateCountTxt = Utils.findRequiredViewAsType(source, R.id.rate_count_txt, "field 'mRateCountTxt'", TextView.class);
    // The description string names the method that needs this view, and appears in the error if
    // the id is missing.
    mifenRuleView = Utils.findRequiredView(source, R.id.mifen_rule_txt, "method 'gotoMiFenRulePage'");
    // The debouncing listener drops clicks that come too soon after a previous one, so a quick
    // double tap opens the rule page once.
    mifenRuleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMiFenRulePage();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRateeScoreTxt = null;
    target.mRateeNameTxt = null;
    target.mAvaterImg = null;
    target.mRateeCountTipsTxt = null;
    target.mRateScoreDetailTxt = null;
    target.mRateScoreChangeTxt = null;
    target.mRateBar = null;
    target.mRateCountTxt = null;

    // Removes the listener that holds the target, so the view no longer refers to the activity.
    mifenRuleView.setOnClickListener(null);
    mifenRuleView = null;

    this.target = null;
  }
}
