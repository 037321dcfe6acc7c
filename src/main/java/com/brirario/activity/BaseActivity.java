/*
 * Base for the app's screens: during onCreate it builds a custom action bar from a shared layout
 * and keeps references to its left area, left image, dot, left text, right image and title. Taps
 * on the left area and the right image go to hooks that subclasses can override. Subclasses supply
 * a log tag that every lifecycle callback below logs, and they fill the bar through the protected
 * setters once super.onCreate has run. It also offers fragment replacement and a helper that
 * defers work until the looper's queue is idle.
 */
package com.brirario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirario.R;
import com.brirario.util.Logger;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {

    static final String TAG = BaseActivity.class.getSimpleName();

    ActionBar mActionBar;
    View mLeftView;
    ImageView mLeftImage,mLeftPoint, mRightImage;
    TextView mLeftText, mTitleText;

    /**
     * Each subclass returns the name that is put in front of the lifecycle log lines, so the logs
     * show which screen wrote them.
     */
    abstract protected String getLogTag();

    private void initActionBar() {
        mActionBar = getSupportActionBar();
        // When the theme provides no support action bar, the view fields stay null and the bar
        // setters below cannot be used.
        if (null != mActionBar) {
            mActionBar.setElevation(0.0F);
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            View view = getLayoutInflater().inflate(R.layout.action_bar_main, null);
            mActionBar.setCustomView(view);

            // setCustomView places the inflated view inside the Toolbar behind the support action
            // bar, so its parent is cast to Toolbar. Zero padding and zero content insets let the
            // custom layout span the full bar.
            Toolbar parent = (Toolbar) view.getParent();
            parent.setPadding(0, 0, 0, 0);
            parent.setContentInsetsAbsolute(0, 0);

            // Subclasses change the bar background by overriding getActionBarColor, which returns
            // a resource id that this call turns into a drawable.
            mActionBar.setBackgroundDrawable(getResources().getDrawable(getActionBarColor()));

            // These ids are found through the activity because the custom view now belongs to the
            // window decor. This runs before any subclass sets its content view.
            mLeftView = findViewById(R.id.view_left);
            mLeftImage = (ImageView) findViewById(R.id.image_left);
            mLeftPoint = (ImageView) findViewById(R.id.point_left);
            mLeftText = (TextView) findViewById(R.id.txt_left);
            mRightImage = (ImageView) findViewById(R.id.image_right);
            mTitleText = (TextView) findViewById(R.id.title);

            mLeftView.setOnClickListener(this);
            mRightImage.setOnClickListener(this);
        }
    }

    protected int getActionBarColor(){
        return R.color.action_bar_bg;
    }

    /**
     * By default the left area acts like the back key.
     */
    protected void onLeftClick() {
        onBackPressed();
    }

    protected void setLeftImage(int resId) {
        setLeftVisible(true);
        mLeftImage.setImageResource(resId);
    }

    protected void replaceFragment(int containerViewId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerViewId, fragment);
        transaction.commit();
    }

    /**
     * Runs the task once on the calling thread's looper, the first time its queue has nothing to
     * process. Returning false removes the handler so it never fires again. The calling thread
     * must have a Looper.
     */
    public void runOnIdle(final Runnable runnable) {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                runnable.run();
                return false;
            }
        });
    }

    protected void onRightClick() {
    }

    /**
     * INVISIBLE rather than GONE keeps the area's space in the bar layout.
     */
    protected void setLeftVisible(boolean isVisible) {
        mLeftView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    protected void setRightVisible(boolean isVisible) {
        mRightImage.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    protected void setTitleRes(int resId) {
        mTitleText.setText(getString(resId));
    }

    protected void updateTitle(String title) {
        mTitleText.setText(title);
    }

    protected void setLeftText(String text) {
        mLeftText.setText(text);
    }
    public void setLeftPointVisible(boolean isVisible) {
        mLeftPoint.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }
    protected void setRightImage(int resId) {
        setRightVisible(true);
        mRightImage.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        // Identity comparison against the two stored views picks the hook; clicks from any other
        // view are ignored.
        if (v == mLeftView) {
            onLeftClick();
        } else if (v == mRightImage) {
            onRightClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, getLogTag() + " onCreate");

        // The bar is ready once super.onCreate returns, so subclasses must call super first before
        // using the title or side setters.
        initActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, getLogTag() + " onDestroy");
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, getLogTag() + " onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, getLogTag() + " onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(TAG, getLogTag() + " onStop");
    }

}
