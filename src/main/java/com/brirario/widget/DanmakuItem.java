/*
 * Holds one comment's text, start delay, paint and position. DanmakuView reads these fields
 * directly and moves x as it draws.
 */
package com.brirario.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

/**
 * One comment floating across a DanmakuView, starting startDelayMs after the view starts.
 */
public class DanmakuItem {

    final Context context;
    final String text;
    final long startDelayMs;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both the scale and the sp size are kept, so either setter can work out the paint's pixel
     * size again from the other.
     */
    float scale = 1f;
    float textSizeSp = 14;

    float x;
    float y;
    boolean started;

    public DanmakuItem(Context context, String text, int startDelayMs) {
        this.context = context;
        this.text = text;
        this.startDelayMs = startDelayMs;
        // The default 14 sp is applied at once, so a new item measures correctly before any setter
        // runs.
        setTextSize(textSizeSp);
    }

    public void setScale(float scale) {
        this.scale = scale;
        setTextSize(textSizeSp);
    }

    public void setTextSize(float sizeSp) {
        textSizeSp = sizeSp;
        // For example, 14 sp at 2 px per sp with scale 1.5 sets a 42 px text size.
        paint.setTextSize(scale * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                context.getResources().getDisplayMetrics()));
    }

    public void setTextColor(int colorRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    float getWidth() {
        return paint.measureText(text);
    }

    float getHeight() {
        // DanmakuView sizes its rows from this line spacing.
        return paint.getFontSpacing();
    }
}
