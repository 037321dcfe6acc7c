/*
 * Applies one shared set of WebView settings: JavaScript and DOM storage on, pages fitted to the
 * view, and default caching.
 */
package com.brirario.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {

    public static void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with the next line, this follows a page's viewport tag and zooms out a wide
        // page to fit.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
