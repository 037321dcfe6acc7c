// Stand-in for the TagCloudView library, which is not served here: only the members this app calls.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Supplies the tag views of a {@link TagCloudView}. */
public abstract class TagsAdapter {

    private TagCloudView cloudView;

    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);

    public abstract Object getItem(int position);

    public abstract int getPopularity(int position);

    public abstract void onThemeColorChanged(View view, int themeColor);

    /** Makes the attached {@link TagCloudView} rebuild its tags. */
    public final void notifyDataSetChanged() {
        if (cloudView != null) {
            cloudView.rebuild();
        }
    }

    void attach(TagCloudView view) {
        cloudView = view;
    }

    TagCloudView getAttachedView() {
        return cloudView;
    }
}
