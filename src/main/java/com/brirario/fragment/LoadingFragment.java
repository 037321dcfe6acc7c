package com.brirario.fragment;

// SKELETON: to be written (issue 7).
public class LoadingFragment extends BaseLifecycleLogFragment {

    static final String TAG = LoadingFragment.class.getSimpleName();

    public interface RetryListener {
        void onRetry();
    }

    RetryListener retryListener;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showError(String msg) {
    }
}
