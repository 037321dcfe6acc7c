package com.brirario.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one tab of the main screen: the whole tab, its icon, its title and its dot.
 */
public class MainTabBar {
    public View tabView;
    public ImageView iconView;
    public TextView textView;
    public ImageView pointView;

    public MainTabBar(View tabView, ImageView iconView, TextView textView, ImageView pointView) {
        this.tabView = tabView;
        this.iconView = iconView;
        this.textView = textView;
        this.pointView = pointView;
    }
}
