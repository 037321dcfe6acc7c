package com.brirario.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import com.brirario.activity.MainActivity;
import com.brirario.activity.WebActivity;

public class Navigator {

    public static void openMain(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Opens the page at url in WebActivity, titled with the string titleRes.
     */
    public static void openWebByResId(Context context, String url, int titleRes) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", context.getString(titleRes));
        context.startActivity(intent);
    }

    /**
     * Keeps the screen's content clear of a soft navigation bar.
     */
    public static void applyNavBarInset(Activity activity) {
        if (hasSoftNavigationBar(activity)) {
            View content = activity.findViewById(android.R.id.content);
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(),
                    getNavigationBarHeight(activity));
        }
    }

    /**
     * A soft navigation bar takes part of the display away from the app.
     */
    public static boolean hasSoftNavigationBar(Activity activity) {
        return getNavigationBarHeight(activity) > 0;
    }

    static int getNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        Point size = new Point();
        display.getRealSize(realSize);
        display.getSize(size);
        return realSize.y - size.y;
    }
}
