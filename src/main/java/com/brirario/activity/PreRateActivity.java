/*
 * Lets the user start rating another person. It shows the person's name from the Intent, loads
 * their score, rating count and popular comments from the server, and animates the comments as
 * floating danmaku text. Two independent requests start together after the views are bound, either
 * may finish first, and each dismisses the progress dialog when it completes. The rating bar is
 * the way out: the first positive rating sends phoneNumber, name, the loaded score and count, and
 * the chosen rating to RateActivity, then closes this screen. A one-time preference flag decides
 * whether the bar first plays an animation.
 */
package com.brirario.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.brirario.R;
import com.brirario.api.ApiClient;
import com.brirario.api.JsonResultSubscriber;
import com.brirario.api.StringResultSubscriber;
import com.brirario.util.GeoFormatter;
import com.brirario.util.Logger;
import com.brirario.util.Navigator;
import com.brirario.util.PhoneUtils;
import com.brirario.util.StatusBarUtils;
import com.brirario.manager.ProgressDialogManager;
import com.brirario.manager.PreferenceUtil;
import com.brirario.widget.DanmakuItem;
import com.brirario.widget.DanmakuView;
import com.brirario.widget.RateeCntTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PreRateActivity extends BaseActivity implements SimpleRatingBar.OnRatingBarChangeListener {
    static final String TAG = PreRateActivity.class.getSimpleName();

    /**
     * Color palette for comment text; the entries are resource IDs, one picked at random for each
     * item.
     */
    static final int[] danmakuColors = new int[]{R.color.danmaku_color_1, R.color.danmaku_color_2, R.color.danmaku_color_3,
            R.color.danmaku_color_4, R.color.danmaku_color_5, R.color.danmaku_color_6,
            R.color.danmaku_color_7, R.color.danmaku_color_8};
    /**
     * Eight with the array as shown; used as the modulus for the random color index.
     */
    static final int danmakuColorCount = danmakuColors.length;

    String phoneName, phoneNumber;
    /**
     * Both stay 0 until queryUserInfo succeeds, so a rating made before then forwards zeros.
     */
    double rateScore;
    long rateCount;

    @BindView(R.id.ratee_score_txt)
    TextView mRateeScoreTxt;

    @BindView(R.id.ratee_name_txt)
    TextView mRateeNameTxt;

    @BindView(R.id.ratee_count_tips_txt)
    RateeCntTextView mRateeCountTipsTxt;

    @BindView(R.id.rate_bar)
    SimpleRatingBar mRateBar;

    @BindView(R.id.danmaku_view)
    DanmakuView mDanmakuView;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected int getActionBarColor() {
        return R.color.transparent;
    }

    private void initActionBar() {
        setContentView(R.layout.activity_pre_rate);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawableResource(R.drawable.pre_rate_bg);
        StatusBarUtils.setStatusBarColor(this, R.color.pre_rate_bg);
        Navigator.applyNavBarInset(this);
    }

    private void initData() {
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        phoneName = getIntent().getStringExtra("phoneName");
        // The number is masked before it is logged.
        Logger.debug(TAG, "phoneNumber : " + PhoneUtils.maskPhone(phoneNumber));
        updateTitle(getString(R.string.pre_rate_activity_title, phoneName));
        mRateeNameTxt.setText(phoneName);
        // The bar is set up before the queries start, so it does not depend on either network
        // call.
        setupRateBar();

        // Both requests are started back to back and run in parallel; neither needs the other's
        // result.
        queryUserInfo();
        queryPopComments();
    }

    private void queryUserInfo() {
        ApiClient.getAccountService().queryUserInfoByNumber(phoneNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe(new JsonResultSubscriber<Void>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Logger.debug(TAG, "queryUserInfoByNumber onSuccess");
                        // optDouble gives NaN when "rateScore" is missing or not numeric, while
                        // optLong below gives 0 for a missing "rateCount".
                        rateScore = jsonObject.optDouble("rateScore");
                        mRateeScoreTxt.setVisibility(View.VISIBLE);
                        mRateeScoreTxt.setText(GeoFormatter.formatCoarse(rateScore));
                        rateCount = jsonObject.optLong("rateCount");
                        mRateeCountTipsTxt.setVisibility(View.VISIBLE);
                        mRateeCountTipsTxt.setCount(rateCount);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Logger.error(TAG, "queryUserInfoByNumber onError errCode: " + errCode + " errMsg: " + errMsg);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs when the stream completes; both queries do this, so whichever
                        // completes first dismisses the dialog.
                        ProgressDialogManager.getInstance().dismissDialog();
                    }
                });
    }

    private void queryPopComments() {
        ApiClient.getRateService().queryPopCommentsByNumber(phoneNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe(new StringResultSubscriber<Void>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.debug(TAG, "queryPopCommentsByNumber onSuccess");
                        // The comments arrive as one string joined by the control character with
                        // code 1; splitting on it gives one entry per comment.
                        String[] comments = s.split(String.valueOf((char)1));

                        if (comments != null && comments.length > 0) {
                            List<DanmakuItem> danmakuItems = new ArrayList<>();
                            for (int i = 0; i < comments.length; i++) {
                                // Even indices keep scale 1 and odd ones get 1.5, so three
                                // comments get scales 1, 1.5, 1 before shuffling.
                                float scale = 1.0f;
                                if (i % 2 == 0) {
                                    scale = 1f;
                                } else {
                                    scale = 1.5f;
                                }
                                DanmakuItem item = new DanmakuItem(PreRateActivity.this, comments[i], 0);
                                item.setScale(scale);
                                item.setTextSize(16);
                                // nextInt(100) gives 0..99, and the remainder by the palette size
                                // maps it to an index from 0 to 7; for example, 45 % 8 = 5 picks
                                // danmaku_color_6.
                                item.setTextColor(danmakuColors[new Random().nextInt(100) % danmakuColorCount]);
                                danmakuItems.add(item);
                            }
                            // Shuffling after sizing breaks up the even/odd scale pattern, so
                            // large and small comments appear in random order.
                            Collections.shuffle(danmakuItems);
                            mDanmakuView.addItems(danmakuItems);
                            mDanmakuView.setVisibility(View.VISIBLE);
                            mDanmakuView.start();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Logger.error(TAG, "queryPopCommentsByNumber onError errCode: " + errCode + " errMsg: " + errMsg);
                    }

                    @Override
                    public void onCompleted() {
                        ProgressDialogManager.getInstance().dismissDialog();
                    }
                });
    }

    private void setupRateBar() {
        // The flag defaults to true, so the animation plays the first time this screen opens; the
        // flag is then switched off, and later visits attach the listener directly.
        if (PreferenceUtil.getBoolean("pre_show_rate_bar_anim", true)) {
            // Animates the bar up to 5 stars over one second on an accelerating curve, repeated
            // twice.
            mRateBar.getAnimationBuilder()
                    .setDuration(1000L)
                    .setRepeatCount(2)
                    .setInterpolator(new AccelerateInterpolator(1.5f))
                    .setRatingTarget(5.0f)
                    .setAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener is attached only when the animation ends, so the
                            // animated ratings never reach onRatingChanged and cannot open
                            // RateActivity by themselves.
                            mRateBar.setOnRatingBarChangeListener(PreRateActivity.this);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
            // Cleared as soon as the animation starts rather than when it ends, so leaving
            // mid-animation still skips it next time.
            PreferenceUtil.putBoolean("pre_show_rate_bar_anim", false);
        } else {
            mRateBar.setOnRatingBarChangeListener(this);
        }
    }


    @Override
    public void onRatingChanged(SimpleRatingBar ratingBarView, float rating, boolean fromUser) {
        // A rating of 0 is ignored; any positive value, whether fromUser is true or false, leads
        // on to RateActivity.
        if (rating > 0) {
            Intent intent = new Intent(this, RateActivity.class);
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("phoneName", phoneName);
            // rateScore is a double and rating is a float, so the receiver has to read them with
            // the matching getters.
            intent.putExtra("rateScore", rateScore);
            intent.putExtra("rateCount", rateCount);
            intent.putExtra("rating", rating);
            Logger.debug(TAG, " phoneNumber : " + PhoneUtils.maskPhone(phoneNumber) + " rateScore : " + rateScore + " rateCount: " + rateCount + " rating: " + rating);
            startActivity(intent);
            // Finishing means Back from RateActivity skips this screen.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the danmaku view when the activity is destroyed; the null check skips this if
        // the field was never bound.
        if (mDanmakuView != null) {
            mDanmakuView.release();
        }
    }
}
