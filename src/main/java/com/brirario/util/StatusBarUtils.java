/*
 * Colours an activity window's status bar, either fully transparent or from a colour resource.
 */
package com.brirario.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

public class StatusBarUtils {

    /**
     * The first screen draws its own background behind a clear status bar.
     */
    public static void initStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is a resource id, which ContextCompat resolves against the activity into the
        // colour value the window takes.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
