package com.brirario.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.brirario.widget.AvaterImageView;
import com.brirario.widget.ClearEditText;
import com.brirario.widget.CntTextView;
import com.brirario.widget.KeyboardAwareScrollView;
import com.brirario.widget.RateeCntTextView;
import com.brirario.widget.TagsView;

// SKELETON: to be written (issue 8).
public class RateDetailFragment extends BaseLifecycleLogFragment {

    static final String TAG = RateDetailFragment.class.getSimpleName();

    KeyboardAwareScrollView mScrollView;
    AvaterImageView mRateeAvater;
    TextView mRateeScoreTxt;
    TextView mRateeNameTxt;
    RateeCntTextView mRateeCntTxt;
    TextView mCommentTxt;
    TagsView mTagsView;
    SimpleRatingBar mRateBar;
    TextView mRateDateTxt;
    TextView mRaterNameTxt;
    View mLikeBtn;
    CntTextView mLikeCntTxt;
    View mUnLikeBtn;
    View mCommentBtn;
    CntTextView mCommentCntTxt;
    ListView mListView;
    View mProgressView;
    TextView mEmptyTxt;
    ClearEditText mCommentEdit;
    TextView mSendBtn;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    void gotoPeoplePage() {
    }

    void likeRateData() {
    }

    void unLikeRateData() {
    }

    void sendComment() {
    }
}
