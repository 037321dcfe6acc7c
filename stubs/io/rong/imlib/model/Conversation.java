// Stand-in for the Rong Cloud IM kit, which is not served here: a conversation with one target.
package io.rong.imlib.model;

public class Conversation {

    /**
     * The stub has fewer types than the kit, which also has discussion, chat room and customer
     * service conversations, among others.
     */
    public enum ConversationType {
        PRIVATE("private"), GROUP("group"), PUBLIC_SERVICE("public_service"),
        APP_PUBLIC_SERVICE("app_public_service"), SYSTEM("system");

        final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    ConversationType conversationType;
    String targetId;
    String conversationTitle;

    public static Conversation obtain(ConversationType type, String targetId, String title) {
        Conversation conversation = new Conversation();
        conversation.conversationType = type;
        conversation.targetId = targetId;
        conversation.conversationTitle = title;
        return conversation;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }
}
