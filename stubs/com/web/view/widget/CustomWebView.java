// Stand-in for the CustomWebView library, which is not served here: only the members this app calls.
package com.web.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A plain {@link WebView}. */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
