package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;

// SKELETON: to be written (issue 10).
public class ConversationListAdapter {

    public ConversationListAdapter(Context context) {
    }

    protected View newView(Context context, int position, ViewGroup group) {
        return null;
    }

    protected void bindView(View v, int position, UIConversation data) {
    }
}
