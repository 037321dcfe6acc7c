// Stand-in for the Rong Cloud IM kit, which is not served here: a row of the conversation list.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class UIConversation {
    String targetId;
    String title;

    public static UIConversation obtain(Conversation conversation, boolean gatherState) {
        UIConversation uiConversation = new UIConversation();
        uiConversation.targetId = conversation.getTargetId();
        uiConversation.title = conversation.getConversationTitle();
        return uiConversation;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public void setUIConversationTitle(String title) {
        this.title = title;
    }
}
