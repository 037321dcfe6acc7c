/*
 * Feeds a ViewPager whose pages are fragments with titled, iconed tabs. Titles, fragments and
 * icons are parallel lists indexed by position. The page count comes from titles, so the fragments
 * list and the icons array need at least as many entries. createTabView builds each tab's view and
 * records a MainTabBar under its title, which getTabView later looks up. Until createTabView has
 * run for a title, getTabView returns null for it.
 */
package com.brirario.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirario.R;
import com.brirario.widget.MainTabBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    List<String> titles;
    Context context;
    List<Fragment> fragments;
    int[] icons;
    /**
     * Filled only by createTabView and keyed by title text.
     */
    Map<String, MainTabBar> tabViewMap = new HashMap<>();


    public TabFragmentAdapter(FragmentManager fm, List<String> titles,
                              Context context, List<Fragment> fragments,
                              int[] icons) {
        super(fm);
        this.titles = titles;
        this.context = context;
        this.fragments = fragments;
        this.icons = icons;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // The count is taken from titles, so a shorter fragments list fails in getItem.
        return titles.size();
    }

    public MainTabBar getTabView(String title) {
        // Lookup is by title, so two tabs with the same title share one entry, and the later
        // createTabView call wins.
        return tabViewMap.get(title);
    }

    public int indexOfTitle(String title) {
        // Returns -1 when no tab has this title.
        return titles.indexOf(title);
    }

    public View createTabView(int i) {
        // With a null parent, the view is inflated without layout params and left for the tab host
        // to size.
        View tabRootView = LayoutInflater.from(context).inflate(R.layout.layout_tab_view, null);

        TextView tabTextView = (TextView) tabRootView.findViewById(R.id.tab_text);
        ImageView tabIconView = (ImageView) tabRootView.findViewById(R.id.tab_icon);
        ImageView tabPointView = (ImageView) tabRootView.findViewById(R.id.tab_point);

        String title = titles.get(i);
        tabTextView.setText(title);
        // icons[i] throws ArrayIndexOutOfBoundsException if the icons array is shorter than
        // titles.
        tabIconView.setImageResource(icons[i]);

        MainTabBar tabBar = new MainTabBar(tabRootView, tabIconView, tabTextView, tabPointView);
        tabViewMap.put(title, tabBar);

        return tabRootView;
    }
}
