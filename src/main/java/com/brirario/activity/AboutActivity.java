package com.brirario.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirario.R;
import com.brirario.util.DeviceInfo;
import com.brirario.util.Navigator;
import com.brirario.util.StatusBarUtils;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

    /**
     * Returned by getLogTag so this screen's log lines carry the class's simple name.
     */
    static final String TAG = AboutActivity.class.getSimpleName();

    @BindView(R.id.app_version_txt)
    TextView mAppVersionTxt;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();

        initVersion();
    }

    /**
     * Also sets the content view and binds views. It must run before initVersion, which writes
     * into mAppVersionTxt.
     */
    private void initActionBar() {
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        //Android状态栏背景设置
        StatusBarUtils.setStatusBarColor(this, R.color.action_bar_bg);
        Navigator.applyNavBarInset(this);

        setTitleRes(R.string.title_about);
    }

    @OnClick(R.id.privacy_txt)
    void gotoPrivacyPage() {
        Navigator.openWebByResId(this, "http://203.0.113.10:8080/privacy.html", R.string.title_privacy);
    }

    private void initVersion() {
        // Shows the version name from DeviceInfo in the about screen's version text.
        mAppVersionTxt.setText(DeviceInfo.getVersionName());

    }

}
