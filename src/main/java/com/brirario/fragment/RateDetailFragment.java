package com.brirario.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.brirario.R;
import com.brirario.activity.PeopleActivity;
import com.brirario.adapter.CommentAdapter;
import com.brirario.api.ApiClient;
import com.brirario.api.JsonResultSubscriber;
import com.brirario.api.RateRequests;
import com.brirario.api.StringResultSubscriber;
import com.brirario.model.CommentDataItem;
import com.brirario.model.RateeDataItem;
import com.brirario.util.GeoFormatter;
import com.brirario.util.Logger;
import com.brirario.util.NetworkUtils;
import com.brirario.util.TimeFormatter;
import com.brirario.util.UserStore;
import com.brirario.widget.AvaterImageView;
import com.brirario.widget.ClearEditText;
import com.brirario.widget.CntTextView;
import com.brirario.widget.KeyboardAwareScrollView;
import com.brirario.widget.RateeCntTextView;
import com.brirario.widget.TagsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One rating, the RateeDataItem under "data" in the arguments, with its comments. Likes, unlikes
 * and sent comments move the shown counts as the feed rows do.
 */
public class RateDetailFragment extends BaseLifecycleLogFragment {

    static final String TAG = RateDetailFragment.class.getSimpleName();

    @BindView(R.id.scoll_view)
    KeyboardAwareScrollView mScrollView;
    @BindView(R.id.ratee_avater)
    AvaterImageView mRateeAvater;
    @BindView(R.id.ratee_score_txt)
    TextView mRateeScoreTxt;
    @BindView(R.id.ratee_name_txt)
    TextView mRateeNameTxt;
    @BindView(R.id.ratee_count_tips_txt)
    RateeCntTextView mRateeCntTxt;
    @BindView(R.id.comment_txt)
    TextView mCommentTxt;
    @BindView(R.id.tags_view)
    TagsView mTagsView;
    @BindView(R.id.rate_bar)
    SimpleRatingBar mRateBar;
    @BindView(R.id.rate_date_txt)
    TextView mRateDateTxt;
    @BindView(R.id.rater_name_txt)
    TextView mRaterNameTxt;
    @BindView(R.id.like_btn)
    View mLikeBtn;
    @BindView(R.id.like_cnt_txt)
    CntTextView mLikeCntTxt;
    @BindView(R.id.unlike_btn)
    View mUnLikeBtn;
    @BindView(R.id.comment_btn)
    View mCommentBtn;
    @BindView(R.id.comment_cnt_txt)
    CntTextView mCommentCntTxt;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.progress)
    View mProgressView;
    @BindView(R.id.empty_txt)
    TextView mEmptyTxt;
    @BindView(R.id.comment_edit)
    ClearEditText mCommentEdit;
    @BindView(R.id.send_btn)
    TextView mSendBtn;

    RateeDataItem item;
    List<CommentDataItem> comments = new ArrayList<>();
    CommentAdapter adapter;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        item = (RateeDataItem) getArguments().getSerializable("data");
        adapter = new CommentAdapter(getActivity(), comments);
        mListView.setAdapter(adapter);
        bindRateData();
        queryComments();
    }

    private void bindRateData() {
        mRateeNameTxt.setText(item.getRateeName());
        mRateeAvater.setImageUrl(item.getRateeAvatarUrl());
        mRateeCntTxt.setCount(item.getRateeCount());
        mRateeScoreTxt.setText(GeoFormatter.formatCoarse(item.getRateeScore()));
        mCommentTxt.setVisibility(TextUtils.isEmpty(item.getComment()) ? View.GONE : View.VISIBLE);
        mCommentTxt.setText(item.getComment());
        List<String> tags = item.getTags();
        mTagsView.setVisibility(tags.size() > 0 ? View.VISIBLE : View.GONE);
        mTagsView.setColorFull(true);
        mTagsView.setTags(tags);
        mRateBar.setRating(item.getRating());
        mRateDateTxt.setText(TimeFormatter.formatTimeAgo(item.getRateDate()));
        mRaterNameTxt.setText(item.getRateName());
        updateLikeCount();
        updateCommentCount();
    }

    // Net count is likes minus unlikes, hidden at zero, as in the feed.
    private void updateLikeCount() {
        long cntLikes = item.getLikeCount() - item.getUnLikeCount();
        mLikeCntTxt.setVisibility(cntLikes != 0 ? View.VISIBLE : View.GONE);
        mLikeCntTxt.setCount(cntLikes);
    }

    private void updateCommentCount() {
        long commentCount = item.getCommentCount();
        mCommentCntTxt.setVisibility(commentCount > 0 ? View.VISIBLE : View.GONE);
        mCommentCntTxt.setCount(commentCount);
    }

    private void queryComments() {
        mProgressView.setVisibility(View.VISIBLE);
        mEmptyTxt.setVisibility(View.GONE);
        ApiClient.getRateService().queryComments(UserStore.getUserId(), item.getRateDataId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new StringResultSubscriber<Void>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.debug(TAG, "queryComments onSuccess");
                        List<String> list = new ArrayList<>();
                        try {
                            JSONArray array = new JSONArray(data);
                            for (int i = 0; i < array.length(); i++) {
                                list.add(array.get(i).toString());
                            }
                        } catch (JSONException e) {
                            Logger.error(TAG, "queryComments bad list: " + e.getMessage());
                        }
                        comments.clear();
                        comments.addAll(CommentDataItem.convert(list));
                        showComments();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Logger.error(TAG, "queryComments onError errCode: " + errCode + " errMsg: " + errMsg);
                        showComments();
                    }
                });
    }

    private void showComments() {
        adapter.notifyDataSetChanged();
        mProgressView.setVisibility(View.GONE);
        mEmptyTxt.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
        // The list sits in the scroll view, so it takes the height of all its rows.
        int width = mListView.getWidth();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, mListView);
            row.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight() + mListView.getDividerHeight();
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = height;
        mListView.setLayoutParams(params);
    }

    @OnClick(R.id.ratee_avater)
    void gotoPeoplePage() {
        Intent intent = new Intent(getActivity(), PeopleActivity.class);
        intent.putExtra("name", item.rateeName);
        intent.putExtra("phoneNumber", item.rateeNumber);
        intent.putExtra("avatarUrl", item.rateeAvatarUrl);
        intent.putExtra("rateScore", item.rateeScore);
        intent.putExtra("rateCount", item.rateeCount);
        startActivity(intent);
    }

    @OnClick(R.id.like_btn)
    void likeRateData() {
        operateRate(true);
    }

    @OnClick(R.id.unlike_btn)
    void unLikeRateData() {
        operateRate(false);
    }

    private void operateRate(final boolean like) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(getActivity(), R.string.net_error_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        RateRequests.toggleRateLike(like, UserStore.getUserId(), item.getRateDataId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new StringResultSubscriber<Void>() {
                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Logger.error(TAG, "operateRateData onError errCode: " + errCode + " errMsg: " + errMsg + " like: " + like);
                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (like) {
                            item.setLikeCount(item.getLikeCount() + 1);
                        } else {
                            item.setUnLikeCount(item.getUnLikeCount() + 1);
                        }
                        updateLikeCount();
                    }
                });
    }

    @OnClick(R.id.send_btn)
    void sendComment() {
        String content = mCommentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            mCommentEdit.showEmptyWarning();
            return;
        }
        ApiClient.getRateService().sendComment(UserStore.getUserId(), item.getRateDataId(), content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new JsonResultSubscriber<Void>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        Logger.debug(TAG, "sendComment onSuccess");
                        comments.add(new Gson().fromJson(data.toString(), CommentDataItem.class));
                        showComments();
                        mCommentEdit.setText("");
                        item.setCommentCount(item.getCommentCount() + 1);
                        updateCommentCount();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Logger.error(TAG, "sendComment onError errCode: " + errCode + " errMsg: " + errMsg);
                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
