package com.brirario.fragment;

import android.content.Intent;

// SKELETON: to be written (issue 6).
public class HomeFragment extends BaseLifecycleLogFragment {

    static final String TAG = HomeFragment.class.getSimpleName();

    @Override
    protected String getLogTag() {
        return TAG;
    }

    public void onTabSelected() {
    }

    public void openProfile() {
    }

    public void pickContact(int requestCode) {
    }

    public void handleContactResult(Intent data) {
    }

    public void triggerRefresh() {
    }
}
