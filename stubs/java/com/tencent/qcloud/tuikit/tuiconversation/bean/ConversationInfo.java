/* Stand-in for TUIConversation's conversation: a user or a group, and the name it shows. */
package com.tencent.qcloud.tuikit.tuiconversation.bean;

public class ConversationInfo {
    private final String id, showName;
    private final boolean group;

    public ConversationInfo(String id, String showName, boolean group) {
        this.id = id;
        this.showName = showName;
        this.group = group;
    }

    public String getId() {
        return id;
    }

    public String getShowName() {
        return showName;
    }

    public boolean isGroup() {
        return group;
    }
}
