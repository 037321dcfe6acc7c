/*
 * A text view for a number. Subclasses override setCount to put the number into their own wording.
 */
package com.brirario.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A count, such as a rating's likes or comments.
 */
public class CntTextView extends AppCompatTextView {

    public CntTextView(Context context) {
        super(context);
    }

    public CntTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(long count) {
        // Shows plain decimal digits, with no grouping or shortening of large counts.
        setText(String.valueOf(count));
    }
}
