// Stand-in for the SimpleRatingBar library, which is not served here: only the members this app calls.
package com.iarcuschin.simpleratingbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * A bar of five whole stars (ratings 0..5 in steps of 1). Touching picks the rating from the x
 * position: star {@code ceil(x / (width / 5))}, clamped to 1..5; the listener hears about it with
 * fromUser=true on ACTION_UP.
 */
public class SimpleRatingBar extends View {

    /**
     * The star count is fixed at five in this stub, whereas the real library lets it be set
     * through its numberOfStars attribute and setter.
     */
    public static final int NUM_STARS = 5;
    private static final float STAR_DP = 32f;
    private static final float GAP_DP = 4f;

    /** Receives rating changes made by the user (fromUser=true) or by {@link #setRating} (false). */
    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float rating;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        // Only View reads the attribute set here, so XML attributes have no effect and the colours
        // below are fixed; the real library reads its own XML attributes, such as fill colour,
        // star size and step size.
        super(context, attrs);
        filledPaint.setColor(0xFFFFB300);
        filledPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(0xFFBDBDBD);
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public float getRating() {
        return rating;
    }

    /** Sets the rating, clamped to 0..5 and rounded to whole stars; tells the listener if it changed. */
    public void setRating(float rating) {
        // Ratings are clamped and rounded to whole stars here; the real library keeps fractional
        // ratings according to its step size.
        float value = Math.round(Math.max(0f, Math.min(NUM_STARS, rating)));
        if (value == this.rating) {
            return;
        }
        this.rating = value;
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, value, false);
        }
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public AnimationBuilder getAnimationBuilder() {
        return new AnimationBuilder();
    }

    private void showRating(float value) {
        rating = value;
        invalidate();
    }

    private float ratingAt(float x) {
        int width = getWidth();
        if (width <= 0) {
            return 1f;
        }
        int star = (int) Math.ceil(x / (width / (float) NUM_STARS));
        return Math.max(1, Math.min(NUM_STARS, star));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                showRating(ratingAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                showRating(ratingAt(event.getX()));
                performClick();
                if (listener != null) {
                    listener.onRatingChanged(this, rating, true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int wantedWidth = Math.round((NUM_STARS * STAR_DP + (NUM_STARS - 1) * GAP_DP) * density)
                + getPaddingLeft() + getPaddingRight();
        int wantedHeight = Math.round(STAR_DP * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float slot = (getWidth() - left - getPaddingRight()) / NUM_STARS;
        float height = getHeight() - top - getPaddingBottom();
        float radius = Math.max(0f, Math.min(slot, height) / 2f - emptyPaint.getStrokeWidth());
        for (int i = 0; i < NUM_STARS; i++) {
            float cx = left + slot * (i + 0.5f);
            float cy = top + height / 2f;
            buildStar(cx, cy, radius);
            canvas.drawPath(starPath, i < rating ? filledPaint : emptyPaint);
        }
    }

    /** A five-pointed star centred on (cx, cy), inner radius 40% of the outer. */
    private void buildStar(float cx, float cy, float radius) {
        starPath.reset();
        for (int k = 0; k < 10; k++) {
            double angle = -Math.PI / 2 + k * Math.PI / 5;
            float r = (k % 2 == 0) ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    /**
     * Plays an intro animation filling the bar from 0 to a target rating. The rating listener is
     * not called while it runs, and the bar shows 0 again when it ends.
     */
    public class AnimationBuilder {
        private long duration = 1000L;
        private int repeatCount;
        private Interpolator interpolator;
        private float ratingTarget = NUM_STARS;
        private Animator.AnimatorListener animatorListener;

        public AnimationBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationBuilder setRepeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
            return this;
        }

        public AnimationBuilder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public AnimationBuilder setRatingTarget(float ratingTarget) {
            this.ratingTarget = ratingTarget;
            return this;
        }

        public AnimationBuilder setAnimatorListener(Animator.AnimatorListener animatorListener) {
            this.animatorListener = animatorListener;
            return this;
        }

        public void start() {
            float target = Math.round(Math.max(0f, Math.min(NUM_STARS, ratingTarget)));
            ValueAnimator animator = ValueAnimator.ofFloat(0f, target);
            animator.setDuration(duration);
            animator.setRepeatCount(repeatCount);
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            animator.addUpdateListener(a -> showRating((float) Math.ceil((float) a.getAnimatedValue())));
            // Added before the caller's listener so the bar is empty again when theirs runs.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showRating(0f);
                }
            });
            if (animatorListener != null) {
                animator.addListener(animatorListener);
            }
            animator.start();
        }
    }
}
