package com.brirario;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirario.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

/**
 * Starts the launcher activity as the launcher does and prints the texts its first screen shows.
 */
public class LaunchTest extends AppTestBase {

    @Test
    public void launcherShowsFirstScreen() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> true);
        View content = activity.findViewById(R.id.content);
        assertNotNull(content);
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("First screen shows:" + texts);
    }

    static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
