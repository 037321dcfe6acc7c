package com.brirario.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirario.R;
import com.brirario.api.ApiClient;
import com.brirario.api.JsonResultSubscriber;
import com.brirario.api.StringResultSubscriber;
import com.brirario.manager.PreferenceUtil;
import com.brirario.manager.ProgressDialogManager;
import com.brirario.util.CountDownHelper;
import com.brirario.util.CountDownListener;
import com.brirario.util.Logger;
import com.brirario.util.Navigator;
import com.brirario.util.StatusBarUtils;
import com.brirario.util.UserStore;
import com.brirario.widget.ClearEditText;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements CountDownListener {

    /**
     * Returned by getLogTag so this screen's log lines carry the class's simple name.
     */
    static final String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.text_phone_number)
    ClearEditText mPhoneNumberText;

    @BindView(R.id.text_verify_code)
    ClearEditText mVerifyCodeText;

    @BindView(R.id.btn_request_verify_code)
    Button mRequestVerifyCodeBtn;

    @BindView(R.id.btn_submit)
    Button mSubmitBtn;

    /**
     * Counts down the wait before another code can be requested. This activity is its listener
     * between initView and onDestroy.
     */
    CountDownHelper countDownHelper = new CountDownHelper();

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and drops the listener, so no tick reaches a destroyed activity.
        countDownHelper.cancel();
        countDownHelper.setListener(null);
        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawableResource(R.drawable.login_bg);
        Navigator.applyNavBarInset(this);
        countDownHelper.setListener(this);
    }

    /**
     * Puts back the request-code label and makes the button clickable again, undoing what onTick
     * sets.
     */
    @Override
    public void onFinish() {
        mRequestVerifyCodeBtn.setText(R.string.send_mms_code);
        mRequestVerifyCodeBtn.setClickable(true);
    }

    @OnClick(R.id.btn_request_verify_code)
    void requestVerifyCode() {
        // Input is trimmed, so a number of only spaces counts as empty. Empty input flags the
        // field, focuses it, shows a toast and sends no request.
        String phoneNumber = mPhoneNumberText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            mPhoneNumberText.showError();
            mPhoneNumberText.requestFocus();
            Toast.makeText(this, R.string.phone_number_null_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        // Results arrive on the main thread because the callbacks touch views and show toasts.
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        ApiClient.getAccountService()
                .requestVerifyCode(phoneNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io()).subscribe(new StringResultSubscriber<Void>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                Logger.error(TAG, "requestVerifyCode onError errCode: " + errCode + " errMsg: " + errMsg);

                Toast.makeText(LoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String data) {
                Logger.debug(TAG, "requestVerifyCode onSuccess");

                mVerifyCodeText.requestFocus();

                Toast.makeText(LoginActivity.this, R.string.mms_send_tip, Toast.LENGTH_SHORT).show();

                // 60 * 1000 = 60000 ms, so a new code can be asked for after one minute.
                countDownHelper.start(60 * 1000);

            }
        });

    }

    @OnClick(R.id.btn_submit)
    void doSubmit() {
        // Both fields are checked in order, phone number first. The first empty one is flagged and
        // focused, and nothing is sent.
        String phoneNumber = mPhoneNumberText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            mPhoneNumberText.showError();
            mPhoneNumberText.requestFocus();
            Toast.makeText(this, R.string.phone_number_null_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        String verifyCode = mVerifyCodeText.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            mVerifyCodeText.showError();
            mVerifyCodeText.requestFocus();
            Toast.makeText(this, R.string.verify_code_null_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        ApiClient.getAccountService()
                .loginByVerifyCode(phoneNumber, verifyCode)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe(new JsonResultSubscriber<Void>() {

                    @Override
                    public void onStart() {
                        // The progress dialog opens when the request starts. onCompleted is the
                        // only place shown that dismisses it.
                        ProgressDialogManager.getInstance().showDialog(LoginActivity.this, getString(R.string.logining_tip));
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        ProgressDialogManager.getInstance().dismissDialog();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Logger.error(TAG, "loginByVerifyCode onError errCode: " + errCode + " errMsg: " + errMsg);

                        Toast.makeText(LoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        Logger.debug(TAG, "loginByVerifyCode onSuccess");

                        // Stores the whole login response as the user, and keeps imToken
                        // separately under pre_im_token.
                        UserStore.saveUser(data.toString());
                        PreferenceUtil.putString("pre_im_token", data.optString("imToken"));
                        Navigator.openMain(LoginActivity.this);
                        finish();
                        PreferenceUtil.putBoolean("pre_has_login", true);

                    }


                });
    }

    @Override
    public void onTick(long leftTime) {
        // Integer division drops the fraction. For example, leftTime 59500 shows "59s".
        mRequestVerifyCodeBtn.setText(String.valueOf(leftTime / 1000) + "s");
        mRequestVerifyCodeBtn.setClickable(false);
    }

    @OnClick(R.id.privacy_txt)
    void gotoPrivacyPage() {
        Navigator.openWebByResId(this, "http://203.0.113.10:8080/privacy.html", R.string.title_privacy);
    }

}
