/*
 * Shows a person's rating count inside a formatted string resource instead of as bare digits.
 */
package com.brirario.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brirario.R;

/**
 * How many ratings a person has, as a sentence.
 */
public class RateeCntTextView extends CntTextView {

    public RateeCntTextView(Context context) {
        super(context);
    }

    public RateeCntTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCount(long count) {
        // The count goes in as a long format argument, so the resource's placeholder must accept a
        // long.
        setText(getResources().getString(R.string.ratee_count_tips, count));
    }
}
