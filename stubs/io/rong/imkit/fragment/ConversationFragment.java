// Stand-in for the Rong Cloud IM kit, which is not served here: one conversation, its target taken
// from the uri's targetId. It shows the messages kept on the device, a text box and a send button.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;

public class ConversationFragment extends Fragment {

    String targetId;
    ArrayAdapter<String> messagesAdapter;

    public void setUri(Uri uri) {
        targetId = uri.getQueryParameter("targetId");
        showMessages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView messagesView = new ListView(inflater.getContext());
        messagesAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        messagesView.setAdapter(messagesAdapter);
        root.addView(messagesView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // The stub's input bar is only a text box and a send button; the kit's conversation screen
        // also offers emoji, voice and plugin input.
        LinearLayout inputBar = new LinearLayout(inflater.getContext());
        final EditText input = new EditText(inflater.getContext());
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(inflater.getContext());
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendToggleClick(v, input.getText().toString());
                input.setText("");
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);
        showMessages();
        return root;
    }

    /**
     * Keeps the message and shows it; a blank text adds nothing.
     */
    public void onSendToggleClick(View v, String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        RongIM.getInstance().sendMessage(targetId, text);
        showMessages();
    }

    /**
     * Only the raw texts are listed, with no sender, portrait or time as the kit's message bubbles
     * show.
     */
    void showMessages() {
        if (messagesAdapter != null && targetId != null) {
            messagesAdapter.clear();
            messagesAdapter.addAll(RongIM.getInstance().getLatestMessages(targetId));
        }
    }
}
