/*
 * Entry screen: it sends a logged-in user straight to the main screen and otherwise shows
 * GuideFragment, deciding by the "pre_has_login" preference.
 */
package com.brirario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.brirario.R;
import com.brirario.fragment.GuideFragment;
import com.brirario.manager.PreferenceUtil;
import com.brirario.util.Navigator;
import com.brirario.util.StatusBarUtils;

public class SplashActivity extends AppCompatActivity {

    private void showGuideFragment() {
        // Begin a transaction to show GuideFragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replace the content of the container with an instance of GuideFragment
        ft.replace(R.id.content, new GuideFragment());
        // Complete the changes added above
        ft.commit();
    }

    /**
     * Back sends the user to the home screen instead of finishing, so this activity stays in its
     * task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        setContentView(R.layout.activity_splash);
        Navigator.applyNavBarInset(this);

        boolean isLogin = PreferenceUtil.getBoolean("pre_has_login", false);

        if (isLogin) {
            Navigator.openMain(SplashActivity.this);
            // Zero enter and exit animations make the switch to the main screen with no visible
            // transition, and finish drops the splash from the back stack.
            overridePendingTransition(0, 0);
            finish();
        }else{
            // Only the guide path clears the window background, which lets the fragment's own
            // background show through.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            showGuideFragment();
        }
    }
}
