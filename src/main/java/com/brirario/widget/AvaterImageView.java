package com.brirario.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.brirario.R;

/**
 * A person's picture. The app fetches no pictures, so it shows the given default and keeps the
 * url as its content description.
 */
public class AvaterImageView extends AppCompatImageView {

    public AvaterImageView(Context context) {
        super(context);
    }

    public AvaterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String url, int defaultRes) {
        setContentDescription(url);
        setImageResource(defaultRes);
    }

    public void setImageUrl(String url) {
        setAvatar(url, R.drawable.avater_default_middle);
    }
}
