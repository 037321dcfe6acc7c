/*
 * Shows the result of a submitted rating from intent extras: the ratee's name, avatar and score,
 * the stars given, the rating count, and how the detail score moved. The detail score sits in a
 * TickerView set first to the before value and then to the after value. The change appears as a
 * signed badge that fades in, waits, then fades out. A rule link opens a web page, and going back
 * posts an RxBus event with code 104.
 */
package com.brirario.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.brirario.R;
import com.brirario.util.GeoFormatter;
import com.brirario.util.Logger;
import com.brirario.util.Navigator;
import com.brirario.util.PhoneUtils;
import com.brirario.util.StatusBarUtils;
import com.brirario.util.ThreadUtils;
import com.brirario.rxbus.RxBus;
import com.brirario.rxbus.RxEvent;
import com.brirario.widget.AvaterImageView;
import com.brirario.widget.RateeCntTextView;
import com.robinhood.ticker.TickerView;
import com.robinhood.ticker.TickerUtils;

public class RateSuccessActivity extends BaseActivity {

    static final String TAG = RateSuccessActivity.class.getSimpleName();
    @BindView(R.id.ratee_score_txt)
    TextView mRateeScoreTxt;
    @BindView(R.id.ratee_name_txt)
    TextView mRateeNameTxt;
    @BindView(R.id.avater_img)
    AvaterImageView mAvaterImg;
    @BindView(R.id.ratee_count_tips_txt)
    RateeCntTextView mRateeCountTipsTxt;
    @BindView(R.id.rate_score_detail_txt)
    TickerView mRateScoreDetailTxt;
    @BindView(R.id.rate_score_change_txt)
    TextView mRateScoreChangeTxt;
    @BindView(R.id.rate_bar)
    SimpleRatingBar mRateBar;
    @BindView(R.id.rate_count_txt)
    TextView mRateCountTxt;

    private void initView() {
        setContentView(R.layout.activity_rate_success);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, R.color.action_bar_bg);
        Navigator.applyNavBarInset(this);

        setTitleRes(R.string.rate_activity_success_title);

        // The ticker needs a character list to animate digit changes; the default number list
        // covers digits.
        mRateScoreDetailTxt.setCharacterList(TickerUtils.getDefaultNumberList());
    }

    private void showResult() {
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        String phoneName = getIntent().getStringExtra("phoneName");
        String avaterUrl = getIntent().getStringExtra("avaterUrl");
        // Missing numeric extras default to 0, so an absent rateScore leaves the score text
        // hidden.
        double rateScore = getIntent().getDoubleExtra("rateScore", 0);
        float rating = getIntent().getFloatExtra("rating", 0);
        double beforeRateDetailScore = getIntent().getDoubleExtra("beforeRateDetailScore", 0);
        double afterRateDetailScore = getIntent().getDoubleExtra("afterRateDetailScore", 0);
        long rateCount = getIntent().getLongExtra("rateCount", 0);
        Logger.debug(TAG, " phoneNumber : " + PhoneUtils.maskPhone(phoneNumber) + " rateScore : " + rateScore + " rateCount: " + rateCount + " rating: " + rating + " beforeRateDetailScore: " + beforeRateDetailScore + " afterRateDetailScore: " + afterRateDetailScore);

        // Only a positive score makes the score text visible; otherwise it keeps its layout
        // visibility.
        if (rateScore > 0) {
            mRateeScoreTxt.setVisibility(View.VISIBLE);
            mRateeScoreTxt.setText(GeoFormatter.formatCoarse(rateScore));
        }
        mRateeNameTxt.setText(phoneName);
        mAvaterImg.setImageUrl(avaterUrl);
        mRateeCountTipsTxt.setCount(rateCount);

        mRateBar.setRating(rating);
        mRateCountTxt.setText(String.valueOf(rateCount));

        // For example, before 80.5 and after 81.0 give +0.5, which selects the "+ " prefix and the
        // up background below.
        double changeRateDetailScore = afterRateDetailScore - beforeRateDetailScore;
        Logger.debug(TAG, " changeRateDetailScore : " + changeRateDetailScore);
        // Setting the before value first gives the ticker a starting text, so the second call
        // animates from before to after.
        mRateScoreDetailTxt.setText(GeoFormatter.formatPrecise(beforeRateDetailScore));
        mRateScoreDetailTxt.setText(GeoFormatter.formatPrecise(afterRateDetailScore));
        // The colour follows the stars, not the score change: a rating of exactly 3.0 still uses
        // the down colour.
        mRateScoreDetailTxt.setTextColor(getResources().getColor(rating > 3.0f ? R.color.score_up_text : R.color.score_down_text));

        // The difference is formatted apart from its sign; a formatted "0" skips the whole badge,
        // animation included.
        String changeDetailStr = GeoFormatter.formatDistance(afterRateDetailScore, beforeRateDetailScore);
        if (!"0".equals(changeDetailStr)) {
            // A change of exactly zero that still formats to something other than "0" gets the "-
            // " prefix and the down background.
            mRateScoreChangeTxt.setText(changeRateDetailScore > 0 ? "+ " + changeDetailStr : "- " + changeDetailStr);
            mRateScoreChangeTxt.setBackgroundResource(changeRateDetailScore > 0 ? R.drawable.bg_score_up : R.drawable.bg_score_down);

            final Animation alphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
            final Animation alphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
            alphaIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Keeps the badge fully shown for one second before the fade-out starts.
                    ThreadUtils.runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRateScoreChangeTxt.startAnimation(alphaOut);
                        }
                    }, 1000L);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mRateScoreChangeTxt.startAnimation(alphaIn);

            // Changes larger than 0.0001 in size use 12 sp text; smaller ones use 10 sp.
            mRateScoreChangeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    Math.abs(changeRateDetailScore) > 0.0001 ? 12 : 10);
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @OnClick(R.id.mifen_rule_txt)
    void gotoMiFenRulePage() {
        Navigator.openWebByResId(this, "http://203.0.113.10:8080/mifen_rule.html", R.string.title_mifen_rule);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after super.onBackPressed has begun finishing the activity.
        RxBus.getInstance().post(new RxEvent(104));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        showResult();
    }
}
