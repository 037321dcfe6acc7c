package com.brirario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scrolls to its end when it shrinks, as it does when the keyboard opens, so the edit box at the
 * bottom stays in sight.
 */
public class KeyboardAwareScrollView extends ScrollView {

    public KeyboardAwareScrollView(Context context) {
        super(context);
    }

    public KeyboardAwareScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh > 0 && h < oldh) {
            post(new Runnable() {
                @Override
                public void run() {
                    fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }
}
