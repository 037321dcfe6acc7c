package com.brirario.fragment;

import android.view.View;

// SKELETON: to be written (issue 6).
public class MeFragment extends BaseLifecycleLogFragment {

    static final String TAG = MeFragment.class.getSimpleName();

    @Override
    protected String getLogTag() {
        return TAG;
    }

    public void onTabSelected() {
    }

    public View getPointSettingView() {
        return null;
    }
}
