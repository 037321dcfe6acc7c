/*
 * Supplies tag views to a 3D tag cloud widget. setItems replaces the contents of the adapter's own
 * list and notifies the widget, which then asks getView for each position. Each view cycles
 * through five backgrounds and five text colours by position, and popularity cycles from 0 to 6.
 */
package com.brirario.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirario.R;
import com.brirario.model.TagCloudItem;
import com.moxun.tagcloudlib.view.TagsAdapter;

import java.util.ArrayList;
import java.util.List;

public class TagCloudAdapter extends TagsAdapter {

    /**
     * Five entries, matching the modulo 5 in getView. TAG_COLORS must keep the same length.
     */
    static int[] TAG_BACKGROUNDS = new int[]{
            R.drawable.tag_cloud_item_1,
            R.drawable.tag_cloud_item_2,
            R.drawable.tag_cloud_item_3,
            R.drawable.tag_cloud_item_4,
            R.drawable.tag_cloud_item_5
    };

    static int[] TAG_COLORS = new int[] {
            R.color.tag_text_color_1,
            R.color.tag_text_color_2,
            R.color.tag_text_color_3,
            R.color.tag_text_color_4,
            R.color.tag_text_color_5,
    };

    /**
     * The adapter owns this list; setItems copies into it, so later changes to the caller's list
     * do not show here.
     */
    List<TagCloudItem> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tag_cloud, parent, false);
        final TagCloudItem item = getItem(position);
        // For example, position 7 takes index 2: the third background and the third colour.
        view.setBackgroundResource(TAG_BACKGROUNDS[position % 5]);
        view.setText(item.getTag());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(TAG_COLORS[position % 5]));
        return view;
    }

    @Override
    public TagCloudItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getPopularity(int position) {
        // Popularity depends only on position, not on the item. For example, position 7 gives 0
        // and position 13 gives 6.
        return (position % 7);
    }

    /**
     * Left empty, so theme colour changes leave the tag views as they are.
     */
    @Override
    public void onThemeColorChanged(View view, int i) {
    }

    public void setItems(List<TagCloudItem> items) {
        // Clearing first makes this a replace, not an append. A null argument makes addAll throw
        // after the clear, leaving the list empty.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }
}
