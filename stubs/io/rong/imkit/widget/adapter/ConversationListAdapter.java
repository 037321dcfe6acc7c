// Stand-in for the Rong Cloud IM kit, which is not served here: the conversation list's adapter,
// whose rows subclasses may make (newView) and fill (bindView).
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.rong.imkit.model.UIConversation;

public class ConversationListAdapter extends BaseAdapter {

    final Context context;
    final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void addCollection(Collection<UIConversation> collection) {
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    /**
     * A row that is just the title.
     */
    protected View newView(Context context, int position, ViewGroup group) {
        TextView title = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        return title;
    }

    /**
     * Fills only the title, while the kit's rows also show the portrait, latest message, time and
     * unread count.
     */
    protected void bindView(View v, int position, UIConversation data) {
        ((TextView) v).setText(data.getUIConversationTitle());
    }
}
