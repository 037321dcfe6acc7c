package com.brirario.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirario.R;
import com.brirario.activity.MainActivity;
import com.brirario.activity.RateFlowMeActivity;
import com.brirario.activity.RemindActivity;
import com.brirario.activity.SettingActivity;
import com.brirario.manager.MainRemindManager;
import com.brirario.model.User;
import com.brirario.util.GeoFormatter;
import com.brirario.util.UserStore;
import com.brirario.widget.RateeCntTextView;

/**
 * The me tab: the signed-in user's name, score and rating count, and the ways to the ratings of
 * and by the user, the reminders and the settings.
 */
public class MeFragment extends BaseLifecycleLogFragment {

    static final String TAG = MeFragment.class.getSimpleName();

    TextView mUserNameTxt;
    TextView mUserScoreTxt;
    RateeCntTextView mUserCountTipsTxt;
    View mPointSetting;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUserNameTxt = (TextView) view.findViewById(R.id.user_name_txt);
        mUserScoreTxt = (TextView) view.findViewById(R.id.user_score_txt);
        mUserCountTipsTxt = (RateeCntTextView) view.findViewById(R.id.user_count_tips_txt);
        mPointSetting = view.findViewById(R.id.point_setting);

        view.findViewById(R.id.flow_tome_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFlow("RATE_TO_ME");
            }
        });
        view.findViewById(R.id.flow_fromme_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFlow("RATE_FROM_ME");
            }
        });
        view.findViewById(R.id.remind_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RemindActivity.class));
            }
        });
        view.findViewById(R.id.setting_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });

        bindUser();
        // The view comes after MainActivity first set the dots, so the settings dot is set here.
        MainRemindManager.updateVersionView((MainActivity) getActivity());
    }

    void openFlow(String type) {
        Intent intent = new Intent(getActivity(), RateFlowMeActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    void bindUser() {
        User user = UserStore.getUser();
        mUserNameTxt.setText(user.getNickName());
        mUserScoreTxt.setText(GeoFormatter.formatCoarse(user.getRateScore()));
        mUserCountTipsTxt.setCount(user.getRateCount());
    }

    public void onTabSelected() {
        // The view may not be made yet; it shows the user when it is.
        if (mUserNameTxt != null) {
            bindUser();
        }
    }

    /**
     * The new-version dot on the settings entry; null until the view is made.
     */
    public View getPointSettingView() {
        return mPointSetting;
    }
}
