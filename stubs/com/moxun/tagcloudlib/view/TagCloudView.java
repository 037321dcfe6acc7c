// Stand-in for the TagCloudView library, which is not served here: only the members this app calls.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A flat tag cloud: the adapter's views are placed in order on an ellipse around the centre
 * (child i at angle 2&pi;i/n, starting at the right), more popular tags drawn larger. No 3D
 * rotation, no animation.
 */
public class TagCloudView extends ViewGroup {

    private TagsAdapter adapter;

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Attaches the adapter and builds the tags from it. */
    public void setAdapter(TagsAdapter adapter) {
        if (this.adapter != null && this.adapter.getAttachedView() == this) {
            this.adapter.attach(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        rebuild();
    }

    /** Replaces the children with fresh views from the adapter. */
    void rebuild() {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(getContext(), i, this);
                float scale = 0.8f + 0.1f * Math.max(0, Math.min(adapter.getPopularity(i), 6)) / 3f;
                child.setScaleX(scale);
                child.setScaleY(scale);
                addView(child);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        float cx = (r - l) / 2f;
        float cy = (b - t) / 2f;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The ellipse keeps each child inside the view.
            float rx = Math.max(0f, cx - w / 2f);
            float ry = Math.max(0f, cy - h / 2f);
            double angle = n == 1 ? 0 : 2 * Math.PI * i / n;
            float x = n == 1 ? cx : cx + (float) (rx * Math.cos(angle));
            float y = n == 1 ? cy : cy + (float) (ry * Math.sin(angle));
            int left = Math.round(x - w / 2f);
            int top = Math.round(y - h / 2f);
            child.layout(left, top, left + w, top + h);
        }
    }
}
