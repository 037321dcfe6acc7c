package com.brirario.fragment;

// SKELETON: to be written (issue 5).
public class GuideFragment extends BaseLifecycleLogFragment {

    static final String TAG = GuideFragment.class.getSimpleName();

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
