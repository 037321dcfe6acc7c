/*
 * Connects RateFragment's nine view fields to views looked up by id in the inflated layout and
 * sends submit-button clicks to onClickSubmit; unbind reverses both. Each lookup throws during
 * construction if its id is missing or the view has the wrong type, naming the field in the
 * message. unbind clears the fields and the listener and may run only once.
 */
package com.brirario.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.brirario.R;
import com.brirario.widget.AvaterImageView;
import com.brirario.widget.ClearEditText;
import com.brirario.widget.RateeCntTextView;
import com.brirario.widget.TagsView;

public class RateFragment_ViewBinding<T extends RateFragment> implements Unbinder {
  protected T target;

  /**
   * The submit button has no field in the fragment; it is kept here only so unbind can detach its
   * listener.
   */
  private View submitBtnView;

  public RateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRateeScoreTxt = Utils.findRequiredViewAsType(source, R.id.ratee_score_txt, "field 'mRateeScoreTxt'", TextView.class);
    target.mRateeNameTxt = Utils.findRequiredViewAsType(source, R.id.ratee_name_txt, "field 'mRateeNameTxt'", TextView.class);
    target.mAvaterImg = Utils.findRequiredViewAsType(source, R.id.avater_img, "field 'mAvaterImg'", AvaterImageView.class);
    target.mRateeCountTipsTxt = Utils.findRequiredViewAsType(source, R.id.ratee_count_tips_txt, "field 'mRateeCountTipsTxt'", RateeCntTextView.class);
    target.mRateBar = Utils.findRequiredViewAsType(source, R.id.rate_bar, "field 'mRateBar'", SimpleRatingBar.class);
    target.mTagsView = Utils.findRequiredViewAsType(source, R.id.tags_view, "field 'mTagsView'", TagsView.class);
    target.mRateTitle = Utils.findRequiredViewAsType(source, R.id.rate_title, "field 'mRateTitle'", TextView.class);
    target.mRateSubTitle = Utils.findRequiredViewAsType(source, R.id.rate_sub_title, "field 'mRateSubTitle'", TextView.class);
    target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'mCommentEdit'", ClearEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'");
    submitBtnView = view;
    // Debouncing suppresses rapid repeat taps, so a quick double tap starts only one submit.
    submitBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRateeScoreTxt = null;
    target.mRateeNameTxt = null;
    target.mAvaterImg = null;
    target.mRateeCountTipsTxt = null;
    target.mRateBar = null;
    target.mTagsView = null;
    target.mRateTitle = null;
    target.mRateSubTitle = null;
    target.mCommentEdit = null;

    // Detaching the listener breaks the button's reference back to the fragment through the
    // anonymous listener.
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;

    this.target = null;
  }
}
