/*
 * Builds one TextView per tag and places them left to right, starting a new line when the next tag
 * would pass the width. setTags rebuilds the children. onMeasure and onLayout run the same
 * wrapping walk, so their rules must match, or tags land outside the measured height. One spacing
 * value sets both the gaps and each tag's padding.
 */
package com.brirario.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirario.R;

import java.util.List;

/**
 * Tags as TextViews laid out in lines that wrap. A tap on a tag goes to the TagClickListener;
 * whether a tag is picked is its selected state, which its background shows.
 */
public class TagsView extends ViewGroup {

    /**
     * Colourful tags cycle through these by position, so the sixth tag takes the first colour
     * again.
     */
    static final int[] TAG_COLORS = new int[]{R.color.tag_text_color_1, R.color.tag_text_color_2,
            R.color.tag_text_color_3, R.color.tag_text_color_4, R.color.tag_text_color_5};

    public interface TagClickListener {
        void onTagClick(TextView tagView, int position);
    }

    TagClickListener listener;
    boolean colorFull;
    /**
     * 6 dp in pixels. It is the gap between tags and between lines; each tag is padded by twice
     * this across and once this up and down.
     */
    int spacing;

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    /**
     * Colourful tags each take a text colour of their own, for showing rather than picking.
     */
    public void setColorFull(boolean colorFull) {
        this.colorFull = colorFull;
    }

    public void setOnTagClickListener(TagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(List<String> tags) {
        // Old tags are removed first, so a second call replaces the tags. colorFull is read only
        // here, so it must be set before this call.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // The listener is read when the tag is tapped, so it may be set after the tags.
            final int position = i;
            final TextView tagView = new TextView(getContext());
            tagView.setText(tags.get(i));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tagView.setPadding(spacing * 2, spacing, spacing * 2, spacing);
            tagView.setBackgroundResource(R.drawable.tag_bg);
            tagView.setTextColor(ContextCompat.getColor(getContext(),
                    colorFull ? TAG_COLORS[i % TAG_COLORS.length] : R.color.text_primary));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTagClick(tagView, position);
                    }
                }
            });
            addView(tagView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no bound from the parent, every tag fits on one line; otherwise the line width is
        // the space inside the padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A tag may be at most a line wide and takes whatever height it needs.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // A tag wraps only when its line already holds one, so the first tag of a line never
            // leaves an empty line above it.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            // x runs on past each tag's trailing gap. For example, with maxWidth 200, spacing 12
            // and tags 90 and 100 wide, the second tag sees 102 + 100 > 200 and wraps.
            x += child.getMeasuredWidth() + spacing;
            // The trailing gap is taken off again, so the width ends at the last tag's edge.
            width = Math.max(width, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line is added here, since lines are only totalled when a tag wraps.
        height += lineHeight;
        // resolveSize lets an exact parent size override the content size, and an at-most bound
        // cap it.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width comes from the given bounds, so wrapping is tested again against them with the
        // same rule as onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
