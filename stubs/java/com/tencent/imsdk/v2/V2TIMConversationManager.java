/*
 * Stand-in for the IM SDK's conversation manager: the logged-in user's groups, then the users
 * they share a group with, from the shared seed file.
 */
package com.tencent.imsdk.v2;

import com.fangying.fangyou.backend.StubData;

import java.util.LinkedHashSet;
import java.util.Set;

public class V2TIMConversationManager {
    private final V2TIMManager im;

    V2TIMConversationManager(V2TIMManager im) {
        this.im = im;
    }

    /**
     * In this stub nextSeq is ignored, so each call returns the first page, and conversations come
     * from shared group membership rather than from message history as in the IM SDK.
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String me = im.getLoginUser();
        if (me == null) {
            im.answer(() -> callback.onError(6014, "not logged in"));
            return;
        }
        V2TIMConversationResult result = new V2TIMConversationResult();
        Set<String> peers = new LinkedHashSet<>();
        for (StubData.Group g : im.data.groups) {
            if (g.members.contains(me)) {
                V2TIMConversation c = new V2TIMConversation();
                c.type = V2TIMConversation.V2TIM_GROUP;
                c.groupID = g.id;
                c.showName = g.name;
                result.list.add(c);
                peers.addAll(g.members);
            }
        }
        peers.remove(me);
        for (String id : peers) {
            V2TIMConversation c = new V2TIMConversation();
            c.type = V2TIMConversation.V2TIM_C2C;
            c.userID = id;
            c.showName = im.data.userByImId(id).nick_name;
            result.list.add(c);
        }
        while (result.list.size() > count) {
            result.list.remove(result.list.size() - 1);
        }
        im.answer(() -> callback.onSuccess(result));
    }
}
