package com.brirario.activity;

import android.net.Uri;
import android.os.Bundle;

import com.brirario.R;
import com.brirario.fragment.AnonymousConversationFragment;
import com.brirario.util.Logger;
import com.brirario.util.Md5Utils;
import com.brirario.util.Navigator;
import com.brirario.util.PhoneUtils;
import com.brirario.util.StatusBarUtils;

import io.rong.imlib.model.Conversation;

/**
 * 聊天页面
 */
public class ConversationActivity extends BaseActivity {

    /**
     * Returned by getLogTag so this screen's log lines carry the class's simple name.
     */
    static final String TAG = ConversationActivity.class.getSimpleName();
    AnonymousConversationFragment conversationFragment;

    String targetId;
    String title;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();

        // Must follow initActionBar, because initData writes arguments and the Uri into the
        // fragment created there.
        initData();
    }

    private void initActionBar() {
        setContentView(R.layout.activity_conversation);
        //Android状态栏背景设置
        StatusBarUtils.setStatusBarColor(this, R.color.action_bar_bg);
        Navigator.applyNavBarInset(this);

        conversationFragment = new AnonymousConversationFragment();

        replaceFragment(R.id.content, conversationFragment);
    }

    private void initData() {
        String from = getIntent().getStringExtra("from");

        Logger.debug(TAG, "from: " + from);

        // From contacts or people, the conversation id is the MD5 of the phone number, so the same
        // number always gives the same targetId. Any other source must carry targetId and title as
        // query parameters of the intent data.
        if ("contacts".equals(from) || "people".equals(from)) {
            String phoneNumber = getIntent().getStringExtra("phoneNumber");
            String phoneName = getIntent().getStringExtra("phoneName");

            // The number is logged masked.
            Logger.debug(TAG, "phoneNumber : " + PhoneUtils.maskPhone(phoneNumber));

            targetId = Md5Utils.md5(phoneNumber);
            title = phoneName;
        } else {
            targetId = getIntent().getData().getQueryParameter("targetId");
            title = getIntent().getData().getQueryParameter("title");
        }

        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        conversationFragment.setArguments(bundle);
        Logger.debug(TAG, "title : " + title + " targetId: " + targetId);

        updateTitle(title);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();

        conversationFragment.setUri(uri);
    }

}
