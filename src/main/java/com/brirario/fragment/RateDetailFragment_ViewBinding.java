/*
 * Connects RateDetailFragment's view fields to views in the inflated layout and sends clicks on
 * four of them to the fragment's handlers; unbind reverses both. The constructor looks up each
 * view by id in source and casts it to the declared widget type. A missing id or a wrong type
 * throws during construction, with the quoted field description in the message. unbind clears
 * every field and listener and may run only once per instance.
 */
package com.brirario.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.brirario.R;
import com.brirario.widget.AvaterImageView;
import com.brirario.widget.ClearEditText;
import com.brirario.widget.CntTextView;
import com.brirario.widget.KeyboardAwareScrollView;
import com.brirario.widget.RateeCntTextView;
import com.brirario.widget.TagsView;

public class RateDetailFragment_ViewBinding<T extends RateDetailFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  protected T target;

  /**
   * This and the next three view fields exist only so unbind can detach their click listeners.
   */
  private View rateeAvaterView;

  private View likeBtnView;

  private View unLikeBtnView;

  private View sendBtnView;

  public RateDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scoll_view, "field 'mScrollView'", KeyboardAwareScrollView.class);
    View view;
    // A single lookup serves both the field and the click handler; castView then checks the type
    // for the field. The button reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ratee_avater, "field 'mRateeAvater' and method 'gotoPeoplePage'");
    target.mRateeAvater = Utils.castView(view, R.id.ratee_avater, "field 'mRateeAvater'", AvaterImageView.class);
    rateeAvaterView = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap opens the people
    // page once.
    rateeAvaterView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPeoplePage();
      }
    });
    target.mRateeScoreTxt = Utils.findRequiredViewAsType(source, R.id.ratee_score_txt, "field 'mRateeScoreTxt'", TextView.class);
    target.mRateeNameTxt = Utils.findRequiredViewAsType(source, R.id.ratee_name_txt, "field 'mRateeNameTxt'", TextView.class);
    target.mRateeCntTxt = Utils.findRequiredViewAsType(source, R.id.ratee_count_tips_txt, "field 'mRateeCntTxt'", RateeCntTextView.class);
    target.mCommentTxt = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'mCommentTxt'", TextView.class);
    target.mTagsView = Utils.findRequiredViewAsType(source, R.id.tags_view, "field 'mTagsView'", TagsView.class);
    target.mRateBar = Utils.findRequiredViewAsType(source, R.id.rate_bar, "field 'mRateBar'", SimpleRatingBar.class);
    target.mRateDateTxt = Utils.findRequiredViewAsType(source, R.id.rate_date_txt, "field 'mRateDateTxt'", TextView.class);
    target.mRaterNameTxt = Utils.findRequiredViewAsType(source, R.id.rater_name_txt, "field 'mRaterNameTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.like_btn, "field 'mLikeBtn' and method 'likeRateData'");
    // Stored as a plain View with no cast, so any widget type under this id is accepted.
    target.mLikeBtn = view;
    likeBtnView = view;
    likeBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeRateData();
      }
    });
    target.mLikeCntTxt = Utils.findRequiredViewAsType(source, R.id.like_cnt_txt, "field 'mLikeCntTxt'", CntTextView.class);
    view = Utils.findRequiredView(source, R.id.unlike_btn, "field 'mUnLikeBtn' and method 'unLikeRateData'");
    target.mUnLikeBtn = view;
    unLikeBtnView = view;
    unLikeBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unLikeRateData();
      }
    });
    // Bound as a field only; no click handler is attached to the comment button here.
    target.mCommentBtn = Utils.findRequiredView(source, R.id.comment_btn, "field 'mCommentBtn'");
    target.mCommentCntTxt = Utils.findRequiredViewAsType(source, R.id.comment_cnt_txt, "field 'mCommentCntTxt'", CntTextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    // The progress indicator is bound as a plain View, so its concrete widget type is not checked.
    target.mProgressView = Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.mEmptyTxt = Utils.findRequiredViewAsType(source, R.id.empty_txt, "field 'mEmptyTxt'", TextView.class);
    target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'mCommentEdit'", ClearEditText.class);
    // Send shares one lookup between the TextView field and the sendComment click handler.
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'sendComment'");
    target.mSendBtn = Utils.castView(view, R.id.send_btn, "field 'mSendBtn'", TextView.class);
    sendBtnView = view;
    sendBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to this view tree, so the views can be
    // released once the fragment's view is destroyed.
    target.mScrollView = null;
    target.mRateeAvater = null;
    target.mRateeScoreTxt = null;
    target.mRateeNameTxt = null;
    target.mRateeCntTxt = null;
    target.mCommentTxt = null;
    target.mTagsView = null;
    target.mRateBar = null;
    target.mRateDateTxt = null;
    target.mRaterNameTxt = null;
    target.mLikeBtn = null;
    target.mLikeCntTxt = null;
    target.mUnLikeBtn = null;
    target.mCommentBtn = null;
    target.mCommentCntTxt = null;
    target.mListView = null;
    target.mProgressView = null;
    target.mEmptyTxt = null;
    target.mCommentEdit = null;
    target.mSendBtn = null;

    // Removing the listeners breaks the link from each view back to target through the anonymous
    // listener classes.
    rateeAvaterView.setOnClickListener(null);
    rateeAvaterView = null;
    likeBtnView.setOnClickListener(null);
    likeBtnView = null;
    unLikeBtnView.setOnClickListener(null);
    unLikeBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;

    this.target = null;
  }
}
