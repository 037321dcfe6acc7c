/*
 * Starts the app the way the launcher does and checks the screen it lands on. It resolves the
 * package's launch intent, checks that it names SplashActivity, builds that activity with that
 * intent, and checks that a GuideFragment fills the content container. collectTexts walks the
 * window's view tree depth first and gathers the non-empty text of each TextView that is shown and
 * has a visible rectangle on screen, and the test prints that text.
 */
package com.brirario;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirario.activity.SplashActivity;
import com.brirario.fragment.GuideFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app as the launcher does and prints the texts its first screen shows.
 */
public class LaunchTest extends AppTestBase {

    @Test
    public void launcherShowsFirstScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.brirario");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idleMain();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof GuideFragment);
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("The first screen shows:" + texts);
    }

    static void collectTexts(View view, StringBuilder texts) {
        // A view that is hidden, or has no part on screen, ends the walk for its whole subtree,
        // because none of its children can be seen either.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each text goes on its own indented line, so the printed message has a line break
            // straight after the colon.
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
