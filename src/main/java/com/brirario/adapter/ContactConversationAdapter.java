/*
 * Makes the Rong IM conversation list show contact names as titles. Before the parent binds a row,
 * bindView checks whether the title is still the bare target id. If it is, the title becomes the
 * name found by ContactManager, or a default string when no contact matches.
 */
package com.brirario.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirario.R;
import com.brirario.manager.AppContext;
import com.brirario.manager.ContactManager;
import com.brirario.model.ContactDataItem;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class ContactConversationAdapter extends ConversationListAdapter {

    public ContactConversationAdapter(Context context) {
        super(context);
    }


    @Override
    protected void bindView(View v, int position, UIConversation data) {
        // Replace a title that is just the raw target id with the contact's name
        String phoneNumber = data.getConversationTargetId();
        // Only a title equal to the target id is replaced, so a title already set elsewhere is
        // kept. A null id skips the lookup.
        if(phoneNumber != null && phoneNumber.equals(data.getUIConversationTitle())) {
            ContactDataItem contact = ContactManager.getInstance().queryContact(phoneNumber);
            if(contact != null) {
                data.setUIConversationTitle(contact.getPhoneName());
            }
            else {
                data.setUIConversationTitle(AppContext.getString(R.string.conversation_default_tilte));
            }
        }

        // Runs after the title change so the parent draws the new title.
        super.bindView(v, position, data);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return super.newView(context, position, group);
    }
}
