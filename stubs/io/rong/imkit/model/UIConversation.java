package io.rong.imkit.model;

// SKELETON: to be written (issue 10).
public class UIConversation {
    String targetId;
    String title;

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
