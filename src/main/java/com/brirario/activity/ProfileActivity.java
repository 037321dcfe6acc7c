/*
 * Shows the signed-in user's own profile, first from locally stored data and then refreshed from
 * the server. The user info comes from UserStore and is drawn at once; after the server response
 * is saved back into UserStore, it is drawn again. Tags follow the same cache-then-refresh path: a
 * cached JSON string in preferences is shown on open, and a successful query overwrites that cache
 * and re-renders it. The empty-tags tip appears only after a fresh response, never from the cache
 * alone.
 */
package com.brirario.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirario.R;
import com.brirario.adapter.TagCloudAdapter;
import com.brirario.api.ApiClient;
import com.brirario.api.JsonResultSubscriber;
import com.brirario.api.StringResultSubscriber;
import com.brirario.util.GeoFormatter;
import com.brirario.util.Logger;
import com.brirario.util.Navigator;
import com.brirario.util.StatusBarUtils;
import com.brirario.util.UserStore;
import com.brirario.manager.PreferenceUtil;
import com.brirario.model.TagCloudItem;
import com.brirario.model.User;
import com.brirario.widget.AvaterImageView;
import com.brirario.widget.RateeCntTextView;
import com.moxun.tagcloudlib.view.TagCloudView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileActivity extends BaseActivity {
    static final String TAG = ProfileActivity.class.getSimpleName();

    /**
     * Set from UserStore on every bindUserInfo call, so it matches the last saved record.
     */
    User user;
    TagCloudAdapter tagCloudAdapter = new TagCloudAdapter();

    @BindView(R.id.user_score_txt)
    TextView mUserScoreTxt;

    @BindView(R.id.user_name_txt)
    TextView mUserNameTxt;

    @BindView(R.id.tips_txt)
    TextView mTipsTxt;

    @BindView(R.id.user_count_tips_txt)
    RateeCntTextView mUserCountTipsTxt;

    @BindView(R.id.tagcloud_3d_view)
    TagCloudView mTagCloudView;

    @BindView(R.id.avater_img)
    AvaterImageView mAvaterImg;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    private void initActionBar() {
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, R.color.action_bar_bg);
        Navigator.applyNavBarInset(this);
    }

    private void initData() {
        // Must run before the queries, because both read the phone number from user.
        bindUserInfo();
        queryUserInfo();
        // The adapter is attached once here; later calls only replace its items.
        mTagCloudView.setAdapter(tagCloudAdapter);
        // Passing false shows cached tags if there are any, but leaves the views unchanged when
        // there are none, so the empty tip does not appear before the server answers.
        loadCachedTags(false);
        queryTagCloud();
    }

    private void bindUserInfo() {
        user = UserStore.getUser();
        mUserNameTxt.setText(user.getNickName());
        mUserScoreTxt.setText(GeoFormatter.formatCoarse(user.getRateScore()));
        mUserCountTipsTxt.setCount(user.getRateCount());
        mAvaterImg.setAvatar(user.getAvatarUrl(), R.drawable.avater_default_middle);
    }

    private void queryUserInfo() {
        ApiClient.getAccountService().queryUserInfoByNumber(user.getPhoneNumber())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe(new JsonResultSubscriber<Void>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Logger.debug(TAG, "queryUserInfoByNumber onSuccess");
                        // The response is stored as the user record and then redrawn from the
                        // store, so the screen and the stored copy stay in step; on failure, the
                        // cached values stay on screen.
                        UserStore.saveUser(jsonObject.toString());
                        bindUserInfo();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Logger.error(TAG, "queryUserInfoByNumber onError errCode: " + errCode + " errMsg: " + errMsg);
                    }
                });
    }

    private void queryTagCloud() {
        ApiClient.getRateService().queryTagCloudByNumber(user.getPhoneNumber())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe(new StringResultSubscriber<Void>() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        Logger.debug(TAG, "queryTagCloudByNumber onSuccess");
                        // The raw JSON is stored under the cache key before rendering, so the next
                        // visit opens with these tags.
                        PreferenceUtil.putString("pre_tag_cloud", jsonStr);
                        loadCachedTags(true);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Logger.error(TAG, "queryTagCloudByNumber onError errCode: " + errCode + " errMsg: " + errMsg);
                    }
                });
    }

    private void loadCachedTags(boolean showEmptyTip) {
        String tags = PreferenceUtil.getString("pre_tag_cloud", "");
        Gson gson = new Gson();
        List<TagCloudItem> items = gson.fromJson(tags, new TypeToken<ArrayList<TagCloudItem>>() {
        }.getType());
        // The cloud is shown only when the cached JSON parses to a non-empty list.
        if (items != null && items.size() > 0) {
            mTagCloudView.setVisibility(View.VISIBLE);
            mTipsTxt.setVisibility(View.GONE);
            tagCloudAdapter.setItems(items);
        }else {
            // With showEmptyTip false, a result with no items leaves both views as they are.
            if(showEmptyTip) {
                //空标签处理
                mTipsTxt.setVisibility(View.VISIBLE);
                mTipsTxt.setText(R.string.tags_empty_tip);
                mTagCloudView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initData();
    }

}
