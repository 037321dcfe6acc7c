/*
 * Draws the items as text that moves leftward, asking for a new frame after each draw. addItems
 * fills the list, start stamps the clock and begins the frames, and onDraw launches each item when
 * its time comes, then moves every launched item. release stops the drawing and empties the list.
 */
package com.brirario.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Floats comments from right to left across the view, one starting every GAP_MS in the next line
 * from the top, each coming round again until released.
 */
public class DanmakuView extends View {

    static final float SPEED_DP_PER_SECOND = 60;
    static final long GAP_MS = 800;

    final List<DanmakuItem> items = new ArrayList<>();
    /**
     * While this is -1, onDraw draws nothing and stops asking for frames.
     */
    long startTime = -1;
    long lastFrameTime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItems(List<DanmakuItem> danmakuItems) {
        items.addAll(danmakuItems);
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        lastFrameTime = startTime;
        postInvalidateOnAnimation();
    }

    public void release() {
        startTime = -1;
        items.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startTime < 0 || items.isEmpty() || getWidth() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Movement follows elapsed time, not frame count: a 16 ms frame at density 2 moves 0.016 ×
        // 60 × 2 ≈ 1.92 px.
        float step = (now - lastFrameTime) / 1000f * SPEED_DP_PER_SECOND * getResources().getDisplayMetrics().density;
        lastFrameTime = now;
        // Rows are sized from the first item only, at 1.6 times its font spacing.
        float lineHeight = items.get(0).getHeight() * 1.6f;
        int lines = Math.max(1, (int) (getHeight() / lineHeight));
        for (int i = 0; i < items.size(); i++) {
            DanmakuItem item = items.get(i);
            if (!item.started) {
                // Item i starts after its own delay plus i × 800 ms. With zero delays, the third
                // item (i = 2) starts 1600 ms in.
                if (now - startTime < item.startDelayMs + i * GAP_MS) {
                    continue;
                }
                item.started = true;
                item.x = getWidth();
                // Rows cycle by index and y is the text baseline. With 3 rows, item i = 3 goes
                // back to the top row.
                item.y = (i % lines + 1) * lineHeight;
            } else {
                item.x -= step;
                if (item.x + item.getWidth() < 0) {
                    // Once an item is wholly past the left edge, it jumps back to the right edge
                    // and loops until release.
                    item.x = getWidth();
                }
            }
            canvas.drawText(item.text, item.x, item.y, item.paint);
        }
        // Each frame asks for the next, so drawing goes on until one of the early returns above.
        postInvalidateOnAnimation();
    }
}
