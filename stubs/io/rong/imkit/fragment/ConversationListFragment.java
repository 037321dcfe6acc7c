// Stand-in for the Rong Cloud IM kit, which is not served here: the list of the conversations kept
// on the device, shown through the adapter given to setAdapter. A tapped row opens its conversation
// through a view intent for rong://<package>/conversation/private?targetId=...&title=..., which the
// app's manifest routes to its conversation screen.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {

    ListView listView;
    ConversationListAdapter adapter;

    /**
     * The stand-in keeps private conversations only, so the uri's type flags are not read.
     */
    public void setUri(Uri uri) {
    }

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
            refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title as the adapter drew it.
                UIConversation conversation = adapter.getItem(position);
                Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName())
                        .appendQueryParameter("targetId", conversation.getConversationTargetId())
                        .appendQueryParameter("title", conversation.getUIConversationTitle()).build();
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Conversations begun on other screens show on return.
        refresh();
    }

    void refresh() {
        if (adapter == null) {
            return;
        }
        List<UIConversation> list = new ArrayList<>();
        for (Conversation conversation : RongIM.getInstance().getConversationList()) {
            list.add(UIConversation.obtain(conversation, false));
        }
        adapter.clear();
        adapter.addCollection(list);
    }
}
