/*
 * Shows another user's profile. The name, score, rating count and avatar come from the launching
 * Intent's extras, while the tag cloud is fetched from the rate service by phone number. onCreate
 * inflates and binds the views first, then reads the extras and starts the query, so phoneNumber
 * is set before queryTagCloud uses it. Each query moves the screen between three states (progress,
 * tag cloud, or message text), and only a failed query leaves the message text clickable as a
 * retry. The two action buttons pass phoneNumber and userName on to chat or rating and close this
 * screen.
 */
package com.brirario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirario.R;
import com.brirario.adapter.TagCloudAdapter;
import com.brirario.api.ApiClient;
import com.brirario.api.StringResultSubscriber;
import com.brirario.util.GeoFormatter;
import com.brirario.util.Logger;
import com.brirario.util.Navigator;
import com.brirario.util.StatusBarUtils;
import com.brirario.model.TagCloudItem;
import com.brirario.widget.AvaterImageView;
import com.brirario.widget.RateeCntTextView;
import com.moxun.tagcloudlib.view.TagCloudView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PeopleActivity extends BaseActivity {
    static final String TAG = PeopleActivity.class.getSimpleName();

    /**
     * Filled by loadIntentData and then used by the query and by both navigation methods; each is
     * null if its extra is absent.
     */
    String phoneNumber, userName;
    /**
     * One adapter instance lives as long as the activity; each successful query attaches it and
     * replaces its items.
     */
    TagCloudAdapter tagCloudAdapter = new TagCloudAdapter();

    @BindView(R.id.user_score_txt)
    TextView mUserScoreTxt;

    @BindView(R.id.user_name_txt)
    TextView mUserNameTxt;

    @BindView(R.id.user_count_tips_txt)
    RateeCntTextView mUserCountTipsTxt;

    @BindView(R.id.loading_err_txt)
    TextView mLoadingTxt;

    @BindView(R.id.tagcloud_3d_view)
    TagCloudView mTagCloudView;

    @BindView(R.id.avater_img)
    AvaterImageView mAvaterImg;

    @BindView(R.id.progress)
    View mProgressView;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    private void initActionBar() {
        // The layout and the ButterKnife binding must exist before any view field is touched,
        // which is why onCreate calls this before initData.
        setContentView(R.layout.activity_people);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, R.color.action_bar_bg);
        Navigator.applyNavBarInset(this);

        //注册重试监听器
        mLoadingTxt.setVisibility(View.GONE);
        // The message text starts out inert; onFailure is the only place that makes it clickable,
        // so the empty-tags tip cannot trigger a retry.
        mLoadingTxt.setClickable(false);
        mLoadingTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示loading
                mProgressView.setVisibility(View.GONE);
                mTagCloudView.setVisibility(View.GONE);
                mLoadingTxt.setVisibility(View.VISIBLE);
                queryTagCloud();
            }
        });
    }

    private void initData() {
        loadIntentData();
        queryTagCloud();
    }

    private void loadIntentData() {
        userName = getIntent().getStringExtra("name");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        String avatarUrl = getIntent().getStringExtra("avatarUrl");
        // Missing numeric extras fall back to 0, so the score and count show zero rather than
        // failing.
        float rateScore = getIntent().getFloatExtra("rateScore", 0);
        long rateCount = getIntent().getLongExtra("rateCount", 0);
        mUserNameTxt.setText(userName);
        mUserScoreTxt.setText(GeoFormatter.formatCoarse(rateScore));
        mUserCountTipsTxt.setCount(rateCount);
        mAvaterImg.setAvatar(avatarUrl, R.drawable.avater_default_middle);
    }

    /**
     * Resets the screen to the loading state, then runs the request on the io scheduler and
     * delivers the callbacks on the main thread; bindToLifecycle ties the subscription to this
     * activity's lifecycle.
     */
    private void queryTagCloud() {
        //显示loading
        mLoadingTxt.setClickable(false);
        mLoadingTxt.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        mTagCloudView.setVisibility(View.GONE);

        ApiClient.getRateService().queryTagCloudByNumber(phoneNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe(new StringResultSubscriber<Void>() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        Logger.debug(TAG, "queryTagCloudByNumber onSuccess");
                        Gson gson = new Gson();
                        // Parses the body as a JSON array of TagCloudItem; a null or empty list
                        // falls through to the empty-tip branch below.
                        List<TagCloudItem> items = gson.fromJson(jsonStr, new TypeToken<ArrayList<TagCloudItem>>() {
                        }.getType());

                        if (items != null && items.size() > 0) {
                            mLoadingTxt.setVisibility(View.GONE);
                            mProgressView.setVisibility(View.GONE);
                            mTagCloudView.setVisibility(View.VISIBLE);
                            // The adapter is attached before setItems, so the cloud view receives
                            // the new items through an adapter it already holds.
                            mTagCloudView.setAdapter(tagCloudAdapter);
                            tagCloudAdapter.setItems(items);
                        } else {
                            //显示空标签提示
                            mProgressView.setVisibility(View.GONE);
                            mTagCloudView.setVisibility(View.GONE);
                            mLoadingTxt.setVisibility(View.VISIBLE);
                            mLoadingTxt.setText(R.string.tags_empty_tip);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Logger.error(TAG, "queryTagCloudByNumber onError errCode: " + errCode + " errMsg: " + errMsg);
                        mTagCloudView.setVisibility(View.GONE);
                        mProgressView.setVisibility(View.GONE);

                        //显示loading错误
                        mLoadingTxt.setVisibility(View.VISIBLE);
                        // Enabling clicks here arms the retry listener set up in initActionBar.
                        mLoadingTxt.setClickable(true);
                        mLoadingTxt.setText(R.string.loading_err_tip);
                    }

                });

    }

    @OnClick(R.id.view_people_chat)
    public void gotoChatPage() {
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("from", "people");
        intent.putExtra("phoneNumber", phoneNumber);
        // The name goes out under the "phoneName" key, which PreRateActivity reads, rather than
        // the "name" key this screen receives.
        intent.putExtra("phoneName", userName);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the chat does not return
        // here.
        finish();
    }

    @OnClick(R.id.view_people_rate)
    public void gotoRatePage() {
        Intent intent = new Intent(this, PreRateActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("phoneName", userName);
        startActivity(intent);
        // Same hand-off as gotoChatPage but without the "from" extra; PreRateActivity reads
        // "phoneNumber" and "phoneName".
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initData();
    }
}
