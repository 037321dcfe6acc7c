// Stand-in for the TwinklingRefreshLayout library, which is not served here: only the members this app calls.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling content view and adds pull-to-refresh and load-more.
 * <ul>
 * <li>Refresh: {@link #startRefresh()}, or a downward drag of more than 64dp that starts while the
 * content cannot scroll up, shows the header progress and calls onRefresh on release.</li>
 * <li>Load more (only when enabled): an upward drag past the touch slop while the content cannot
 * scroll down shows the footer progress and calls onLoadMore on release; with auto load-more on,
 * the content scrolling to its end (with at least one child) does the same, once per arrival.
 * Scrolling is watched both through the window's ViewTreeObserver and through the content's own
 * {@link View.OnScrollChangeListener} (the latter also fires where nothing is drawn, as in tests).</li>
 * </ul>
 * The finish calls only hide the progress views; they never block later callbacks.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private static final int MODE_NONE = 0;
    private static final int MODE_PULL = 1;
    private static final int MODE_LOAD = 2;

    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    private final float pullDistance;
    private RefreshListenerAdapter listener;
    private boolean overScrollRefreshShow = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    private boolean atEnd;
    private float downX;
    private float downY;
    private int mode = MODE_NONE;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::onContentScrolled;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 64f * getResources().getDisplayMetrics().density;
        header = addProgress(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footer = addProgress(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addProgress(Context context, int gravity) {
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        bar.setVisibility(GONE);
        int size = Math.round(36f * getResources().getDisplayMetrics().density);
        addView(bar, new LayoutParams(size, size, gravity));
        return bar;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** Kept for API compatibility; this stand-in has no over-scroll effect. */
    public void setOverScrollRefreshShow(boolean show) {
        overScrollRefreshShow = show;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /** Shows the header progress and calls onRefresh. */
    public void startRefresh() {
        show(header);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /**
     * One load runs at a time, so finishing either kind ends whichever progress shows.
     */
    public void finishRefreshing() {
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    public void finishLoadmore() {
        finishRefreshing();
    }

    private void startLoadMore() {
        show(footer);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private void show(View progress) {
        progress.setVisibility(VISIBLE);
        progress.bringToFront();
    }

    /** The wrapped content: the first child that is not one of the progress views. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private boolean canScroll(int direction) {
        View content = getContent();
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The progress views are added first, in the constructor; any later child is content.
        if (footer != null && child != header && child != footer) {
            child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onContentScrolled());
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child != header && child != footer) {
            child.setOnScrollChangeListener(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    private void onContentScrolled() {
        if (!enableLoadmore || !autoLoadMore) {
            atEnd = false;
            return;
        }
        View content = getContent();
        boolean end = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                && !content.canScrollVertically(1);
        if (end && !atEnd) {
            atEnd = true;
            startLoadMore();
        } else {
            atEnd = end;
        }
    }

    /** Decides from the drag so far whether this gesture is a pull or a load-more drag. */
    private int detectMode(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return MODE_NONE;
        }
        if (dy > 0 && !canScroll(-1)) {
            return MODE_PULL;
        }
        if (dy < 0 && enableLoadmore && !canScroll(1)) {
            return MODE_LOAD;
        }
        return MODE_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                mode = MODE_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_NONE) {
                    mode = detectMode(ev);
                }
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch: follow the gesture ourselves.
                downX = ev.getX();
                downY = ev.getY();
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_NONE) {
                    mode = detectMode(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_PULL && ev.getY() - downY > pullDistance) {
                    startRefresh();
                } else if (mode == MODE_LOAD) {
                    startLoadMore();
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
