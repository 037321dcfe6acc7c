package com.brirario.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.brirario.R;

/**
 * An edit box with a clear button at its end while it holds text, that can flag itself as wrong.
 */
public class ClearEditText extends AppCompatEditText {

    Drawable clearDrawable;
    int hintColor;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hintColor = getCurrentHintTextColor();
        setClearDrawable(ContextCompat.getDrawable(context, R.drawable.btn_clear));
        // A watcher of its own, since TextView's onTextChanged runs before this box is set up.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setHintTextColor(hintColor);
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The clear button's image; null leaves the box without one.
     */
    public void setClearDrawable(Drawable drawable) {
        clearDrawable = drawable;
        if (clearDrawable != null) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        updateClearButton();
    }

    /**
     * Shakes the box and shows its hint in red until the text changes.
     */
    public void showError() {
        setHintTextColor(ContextCompat.getColor(getContext(), R.color.point_red));
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(500);
        startAnimation(shake);
    }

    /**
     * As showError, and puts the hint up as the box's error.
     */
    public void showEmptyWarning() {
        showError();
        setError(getHint());
    }

    void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = clearDrawable != null && isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }
}
