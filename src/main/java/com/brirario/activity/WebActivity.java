/*
 * Shows a web page whose title and address come from the "title" and "url" intent extras, in a
 * WebView created in code and added to the bound FrameLayout. While a page loads, the
 * WebViewClient shows a progress view and disables the WebView. A main-frame error swaps in an
 * error view that retries when tapped. onDestroy detaches and destroys the WebView.
 */
package com.brirario.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirario.R;
import com.brirario.util.Logger;
import com.brirario.util.NetworkUtils;
import com.brirario.util.Navigator;
import com.brirario.util.StatusBarUtils;
import com.brirario.util.WebViewUtils;

public class WebActivity extends BaseActivity {

    static final String TAG = WebActivity.class.getSimpleName();

    /**
     * Created in code rather than bound, so onDestroy can detach it from mWebViewLay and destroy
     * it. It is null after destroy, which setWebViewEnabled checks for.
     */
    WebView mWebView;
    @BindView(R.id.web_view)
    FrameLayout mWebViewLay;
    @BindView(R.id.error_txt)
    View mErrorView;
    @BindView(R.id.progress)
    View mProgressView;


    String mTitle, mUrl;

    private void setWebViewEnabled(boolean enabled) {
        if (mWebView != null) {
            mWebView.setEnabled(enabled);
        }
    }

    private void initWebView() {
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        StatusBarUtils.setStatusBarColor(this, R.color.action_bar_bg);
        Navigator.applyNavBarInset(this);
        mWebView = new WebView(this);
        WebViewUtils.configure(mWebView);
        mWebViewLay.addView(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debug(TAG, "onPageFinished url=" + url);
                super.onPageFinished(view, url);
                mProgressView.setVisibility(View.GONE);
                setWebViewEnabled(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.debug(TAG, "onPageStarted url=" + url);
                super.onPageStarted(view, url, favicon);
                // The WebView stays disabled during a load, so it takes no input until
                // onPageFinished enables it again.
                mProgressView.setVisibility(View.VISIBLE);
                setWebViewEnabled(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Logger.error(TAG, "onReceivedError");
                super.onReceivedError(view, request, error);
                // Errors in images, scripts and other subresources are ignored; only a failure of
                // the page itself brings up the error view.
                if (request.isForMainFrame()) {
                    view.loadUrl("about:blank"); //加载一个空白页面
                    showErrorView();
                }
            }
        });
    }

    @OnClick(R.id.error_txt)
    void reLoadWebView() {
        // A tap does nothing when no address was passed or the network is down, and the error view
        // then stays.
        if (!TextUtils.isEmpty(mUrl)) {
            if (NetworkUtils.isNetworkAvailable()) {
                mErrorView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
                mWebView.loadUrl(mUrl);
            }
        }
    }

    private void loadPage() {
        // Extras are read once at creation; a missing url extra leaves mUrl null, which also
        // blocks retries.
        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");

        updateTitle(mTitle);
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    void showErrorView() {
        mProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);

        setWebViewEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWebView must run first, because loadPage uses mWebView and the bar title.
        initWebView();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before it is destroyed; clearCache(true) also
        // deletes cached files on disk.
        mWebViewLay.removeAllViews();
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
