package com.brirario.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirario.R;

/**
 * Shows progress while its screen loads, starting the load through the RetryListener when it is
 * shown; on showError it shows the error, and a tap on it loads again.
 */
public class LoadingFragment extends BaseLifecycleLogFragment {

    static final String TAG = LoadingFragment.class.getSimpleName();

    public interface RetryListener {
        void onRetry();
    }

    RetryListener retryListener;
    View mProgressView;
    TextView mErrorTxt;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading, container, false);
        mProgressView = view.findViewById(R.id.progress);
        mErrorTxt = (TextView) view.findViewById(R.id.loading_err_txt);
        mErrorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        retry();
    }

    /**
     * An empty message shows the general loading error.
     */
    public void showError(String msg) {
        if (mErrorTxt == null) {
            return;
        }
        mProgressView.setVisibility(View.GONE);
        mErrorTxt.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(msg)) {
            mErrorTxt.setText(R.string.loading_err_tip);
        } else {
            mErrorTxt.setText(msg);
        }
    }

    void retry() {
        mErrorTxt.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }
}
