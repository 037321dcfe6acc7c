package io.rong.imkit.fragment;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

// SKELETON: to be written (issue 10).
public class ConversationFragment extends Fragment {

    public void setUri(Uri uri) {
    }

    public void onSendToggleClick(View v, String text) {
    }
}
