/*
 * Lets the user rate a phone contact with a star value, up to three tags that match that value and
 * an optional comment, then submits the rating to the rate service. Tag definitions arrive as JSON
 * through setTagsJson, which must run before onActivityCreated. onActivityCreated configures the
 * views, then loadArguments fills the header from the activity's intent extras, starts a user-info
 * request and parses the tags. Each rating change rebuilds the tags for the new value and clears
 * the selection. A successful submit opens RateSuccessActivity with the before and after scores
 * and finishes the host activity.
 */
package com.brirario.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.brirario.R;
import com.brirario.activity.RateSuccessActivity;
import com.brirario.api.ApiClient;
import com.brirario.api.JsonResultSubscriber;
import com.brirario.manager.ProgressDialogManager;
import com.brirario.model.RateTagItem;
import com.brirario.util.GeoFormatter;
import com.brirario.util.Logger;
import com.brirario.util.Navigator;
import com.brirario.util.PhoneUtils;
import com.brirario.util.UserStore;
import com.brirario.widget.AvaterImageView;
import com.brirario.widget.ClearEditText;
import com.brirario.widget.RateeCntTextView;
import com.brirario.widget.TagsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RateFragment extends BaseLifecycleLogFragment implements
    View.OnTouchListener,
    SimpleRatingBar.OnRatingBarChangeListener,
    TagsView.TagClickListener {

  static final String TAG = RateFragment.class.getSimpleName();

  String phoneNumber;
  String phoneName;
  String avaterUrl;
  /**
   * Starts from the intent extras and is replaced by the server value when loadUserInfo succeeds.
   */
  double rateScore;
  long rateCount;
  /**
   * The current star value; onRatingChanged keeps it at 1 or more, but the value read from the
   * extras is used as given.
   */
  float rating;
  /**
   * Raw tag JSON, parsed once in loadArguments.
   */
  String tagsJson;

  @BindView(R.id.avater_img)
  AvaterImageView mAvaterImg;

  @BindView(R.id.ratee_score_txt)
  TextView mRateeScoreTxt;

  @BindView(R.id.ratee_name_txt)
  TextView mRateeNameTxt;

  @BindView(R.id.ratee_count_tips_txt)
  RateeCntTextView mRateeCountTipsTxt;

  @BindView(R.id.rate_bar)
  SimpleRatingBar mRateBar;

  @BindView(R.id.tags_view)
  TagsView mTagsView;

  @BindView(R.id.comment_edit)
  ClearEditText mCommentEdit;

  @BindView(R.id.rate_title)
  TextView mRateTitle;

  @BindView(R.id.rate_sub_title)
  TextView mRateSubTitle;

  /**
   * Tracks selectedTags.size(); onTagClick caps it at 3 and updateRateTags resets it to 0.
   */
  int selectedTagCount = 0;

  /**
   * Replaced wholesale by the parsed JSON list in loadArguments.
   */
  List<RateTagItem> rateTags = new ArrayList<>();

  List<String> selectedTags = new ArrayList<>();

  private void setupViews() {
    mRateBar.setOnRatingBarChangeListener(this);
    mCommentEdit.setOnTouchListener(this);
    mCommentEdit.requestFocus();
    mCommentEdit.setClearDrawable(null);

    // 当使用虚拟导航键时输写框高度压缩
    if (Navigator.hasSoftNavigationBar(getActivity())) {
      ViewGroup.LayoutParams layoutParams = mCommentEdit.getLayoutParams();
      // Worked example: a declared height of 200 px becomes (int)(200 * 0.8) = 160 px; fractions
      // are truncated.
      layoutParams.height = (int) (layoutParams.height * 0.8);
    }
  }

  private void loadArguments() {

    // Values come from the host activity's intent extras, not from fragment arguments, so the
    // launching activity must supply them.
    Bundle bundle = getActivity().getIntent().getExtras();

    phoneNumber = bundle.getString("phoneNumber");
    phoneName = bundle.getString("phoneName");
    rateScore = bundle.getDouble("rateScore", 0);
    rateCount = bundle.getLong("rateCount", 0);
    rating = bundle.getFloat("rating", 0);

    Logger.debug(TAG, " phoneNumber : " + PhoneUtils.maskPhone(phoneNumber) + " rateScore : " +
        rateScore + " rateCount: " + rateCount + " rating: " + rating);

    // The score is shown only when it is positive; otherwise its visibility is left to the layout
    // until loadUserInfo succeeds.
    if (rateScore > 0) {
      mRateeScoreTxt.setVisibility(View.VISIBLE);
      mRateeScoreTxt.setText(GeoFormatter.formatCoarse(rateScore));
    }

    mRateeNameTxt.setText(phoneName);

    mRateeCountTipsTxt.setCount(rateCount);

    mRateBar.setRating(rating);

    mTagsView.setOnTagClickListener(this);

    // Runs asynchronously; on success it overwrites rateScore and rateCount with server values.
    loadUserInfo();

    rateTags.clear();
    // The parsed list replaces the old list rather than filling it, so the clear above affects
    // only the list that is discarded.
    rateTags = new Gson().fromJson(tagsJson, new TypeToken<ArrayList<RateTagItem>>() {
    }.getType());
    updateRateTags();
  }

  private void loadUserInfo() {
    // Bound to this fragment's lifecycle, so a reply that arrives after the fragment is destroyed
    // is dropped. A failure is only logged, and the avatar stays unset.
    ApiClient.getAccountService().queryUserInfoByNumber(phoneNumber)
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .subscribe(new JsonResultSubscriber<Void>() {
          @Override
          public void onFailure(int errCode, String errMsg) {
            Logger.error(TAG, "queryUserInfoByNumber onError errCode: " + errCode
                + " errMsg: " + errMsg);
          }

          @Override
          public void onSuccess(JSONObject jsonObject) {
            Logger.debug(TAG, "queryUserInfoByNumber onSuccess");

            // optDouble with no default returns NaN when "rateScore" is absent, and the score is
            // made visible even when it is zero.
            rateScore = jsonObject.optDouble("rateScore");
            mRateeScoreTxt.setVisibility(View.VISIBLE);
            mRateeScoreTxt.setText(GeoFormatter.formatCoarse(rateScore));

            // avaterUrl is used only here and when the success screen is launched; if this request
            // has not succeeded it is passed on as null.
            avaterUrl = jsonObject.optString("avatarUrl");
            mAvaterImg.setImageUrl(avaterUrl);

            rateCount = jsonObject.optLong("rateCount");
            mRateeCountTipsTxt.setCount(rateCount);

          }
        });
  }

  private void updateRateTags() {
    // Any change of rating discards the previous tag selection, including the count.
    selectedTagCount = 0;
    selectedTags.clear();

    for (RateTagItem item : rateTags) {
      // Matches by exact float equality. For example, a rating of 3.0 matches an item whose rate
      // is 3, while 2.5 matches none and leaves the previous tags and titles on screen. If several
      // items share a rate, the last one wins.
      if (item != null && rating == item.rate) {
        mTagsView.setTags(item.getTags());
        mRateTitle.setText(item.getTitle());
        mRateSubTitle.setText(item.getSubtitle());
        mCommentEdit.setHint(item.getTips());
      }
    }
  }

  private void submitRate() {

    // This local shadows the rateTags field and holds the joined selection string.
    String rateTags = joinSelectedTags();
    String comment = mCommentEdit.getText().toString().trim();

    // A submit needs at least one tag or a non-blank comment. With neither, the user gets a toast
    // and the edit box shows its empty warning.
    if (TextUtils.isEmpty(rateTags) && TextUtils.isEmpty(comment)) {
      Toast.makeText(getActivity(), R.string.comment_null_tip, Toast.LENGTH_SHORT).show();
      mCommentEdit.showEmptyWarning();
    } else {
      ApiClient.getRateService().submitRateContent(
          UserStore.getUserId(), phoneNumber, phoneName,
          rating, rateTags, comment, true)
          .observeOn(AndroidSchedulers.mainThread())
          .compose(this.bindToLifecycle())
          .subscribeOn(Schedulers.io())
          .subscribe(new JsonResultSubscriber<Void>() {
            @Override
            public void onFailure(int errCode, String errMsg) {

              Logger.error(TAG, "submitRateContent onError errCode: " + errCode
                  + " errMsg: " + errMsg);

              // The failure dialog shows the server's errMsg as its content.
              new MaterialDialog.Builder(getActivity())
                  .limitIconToDefaultSize()
                  .title(R.string.dialog_submit_failed_title)
                  .content(errMsg)
                  .positiveText(R.string.btn_konw_it)
                  .show();

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
              Logger.debug(TAG, "submitRateContent onSuccess");

              // Each value falls back to 0 when the reply lacks its key.
              double beforeRateDetailScore = jsonObject.optDouble("beforeRateDetailScore", 0);
              double afterRateDetailScore = jsonObject.optDouble("afterRateDetailScore", 0);
              // This local shadows the field, so the success screen gets the count returned by the
              // submit call rather than the one shown here.
              long rateCount = jsonObject.optLong("rateCount", 0);

              Intent intent = new Intent(getActivity(), RateSuccessActivity.class);
              intent.putExtra("phoneNumber", phoneNumber);
              intent.putExtra("phoneName", phoneName);
              intent.putExtra("avaterUrl", avaterUrl);
              intent.putExtra("rateScore", rateScore);
              intent.putExtra("rating", rating);
              intent.putExtra("beforeRateDetailScore", beforeRateDetailScore);
              intent.putExtra("afterRateDetailScore", afterRateDetailScore);
              intent.putExtra("rateCount", rateCount);
              startActivity(intent);

              // Finishing the host activity removes the rating form from the back stack once the
              // success screen is shown.
              getActivity().finish();
            }

            @Override
            public void onCompleted() {
              ProgressDialogManager.getInstance().dismissDialog();
            }

            @Override
            public void onStart() {
              // The progress dialog opens as the subscription starts; onCompleted above dismisses
              // it.
              ProgressDialogManager.getInstance().showDialog(
                  getActivity(), getString(R.string.submiting_tip));
              super.onStart();
            }
          });
    }
  }

  private String joinSelectedTags() {
    String tag = "";
    for (String item : selectedTags) {
      // Each tag is followed by the '\1' control character, including the last one. For example,
      // ["A","B"] becomes "A\1B\1", and no selection gives "".
      tag += item + '\1';
    }

    return tag;
  }

  @Override
  protected String getLogTag() {
    return TAG;
  }

  @Override
  public void onTagClick(TextView tagView, int position) {
    // The view's selected state decides the direction: deselecting removes the first entry with
    // the same text. Selecting when three tags are already chosen shows a toast and returns before
    // the state is toggled.
    if (tagView.isSelected()) {
      selectedTagCount--;
      selectedTags.remove(tagView.getText().toString());
    } else {
      if (selectedTagCount == 3) {
        Toast.makeText(getActivity(), R.string.select_tags_limit_tip, Toast.LENGTH_SHORT).show();
        return;
      }
      selectedTagCount++;
      selectedTags.add(tagView.getText().toString());
    }

    tagView.setSelected(!tagView.isSelected());
  }

  @Override
  public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {

    Logger.debug(TAG, "onRatingChanged: " + rating);

    // Values below one star are raised to one, and the bar is reset to match; for example, 0.5
    // becomes 1.0.
    if (rating < 1.0F) {
      simpleRatingBar.setRating(1.0F);
      rating = 1;
    }
    this.rating = rating;

    updateRateTags();
  }

  /**
   * Must be called before onActivityCreated, because loadArguments parses this JSON there.
   */
  public void setTagsJson(String tagsJson) {
    this.tagsJson = tagsJson;
  }

  @Override
  public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    // setupViews runs first so the rating and tag listeners are in place before loadArguments
    // fills in the values.
    setupViews();
    loadArguments();
  }

  @OnClick(R.id.btn_submit)
  public void onClickSubmit() {
    submitRate();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_rate, null);
    ButterKnife.bind(this, view);
    return view;
  }

  /**
   * Once the comment exceeds 8 lines, the parent is asked not to intercept touches, so the edit
   * box scrolls its own text instead of the outer container. The request is released on ACTION_UP.
   * Returning false lets the edit box still handle the event normally.
   */
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (view.getId() == R.id.comment_edit) {
      if (mCommentEdit.getLineCount() > 8) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_UP:
            view.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
      }
    }
    return false;
  }
}
