package io.rong.imkit.fragment;

import android.net.Uri;
import android.support.v4.app.Fragment;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

// SKELETON: to be written (issue 10).
public class ConversationListFragment extends Fragment {

    public void setUri(Uri uri) {
    }

    public void setAdapter(ConversationListAdapter adapter) {
    }
}
