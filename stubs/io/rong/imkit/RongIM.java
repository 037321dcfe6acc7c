// Stand-in for the Rong Cloud IM kit, which is not served here: RongIM, the kit's entry point. It
// keeps the conversations' messages in memory on the device; there is no IM server behind it.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    static final RongIM instance = new RongIM();

    /**
     * Per connect token, target id to the texts sent in that conversation; the latest conversation
     * comes last.
     */
    final Map<String, Map<String, List<String>>> conversations = new HashMap<>();
    String token;
    UserInfo currentUserInfo;

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * Records the token and reports success at once, with the current user's id.
     */
    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        instance.token = token;
        callback.onSuccess(instance.currentUserInfo == null ? "" : instance.currentUserInfo.getUserId());
        return instance;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    /**
     * No message ever comes in here, so the unread count is 0; the observer hears it once now.
     */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... conversationTypes) {
        observer.onCountChanged(0);
    }

    /**
     * The observers are only told the count when added, not kept, so there is nothing to drop.
     */
    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
    }

    /**
     * The conversations of the user connected with the current token.
     */
    synchronized Map<String, List<String>> messages() {
        Map<String, List<String>> messages = conversations.get(token);
        if (messages == null) {
            messages = new LinkedHashMap<>();
            conversations.put(token, messages);
        }
        return messages;
    }

    public synchronized void sendMessage(String targetId, String text) {
        Map<String, List<String>> messages = messages();
        List<String> texts = messages.remove(targetId);
        if (texts == null) {
            texts = new ArrayList<>();
        }
        texts.add(text);
        messages.put(targetId, texts);
    }

    public synchronized List<String> getLatestMessages(String targetId) {
        List<String> texts = messages().get(targetId);
        return texts == null ? new ArrayList<String>() : new ArrayList<>(texts);
    }

    /**
     * The private conversations that have messages, latest first, each titled by its target id.
     */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (String targetId : messages().keySet()) {
            list.add(0, Conversation.obtain(Conversation.ConversationType.PRIVATE, targetId, targetId));
        }
        return list;
    }
}
