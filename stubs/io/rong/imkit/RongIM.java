package io.rong.imkit;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

// SKELETON: to be written (issue 10).
public class RongIM {

    static final RongIM instance = new RongIM();

    public static RongIM getInstance() {
        return instance;
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... conversationTypes) {
    }
}
