/* Stand-in for the IM SDK's message manager: custom messages from the logged-in user. */
package com.tencent.imsdk.v2;

import com.fangying.fangyou.backend.StubData;

public class V2TIMMessageManager {
    private final V2TIMManager im;

    V2TIMMessageManager(V2TIMManager im) {
        this.im = im;
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage message = new V2TIMMessage();
        message.customElem = new V2TIMCustomElem();
        message.customElem.data = data;
        StubData.User u = im.data.userByImId(im.getLoginUser());
        if (u != null) {
            message.nickName = u.nick_name;
            message.faceUrl = u.avatar;
        }
        return message;
    }

    /** Sends to a user (receiver) or a group (groupID); the stand-in only records where it went. */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        message.userID = receiver;
        message.groupID = groupID;
        im.answer(() -> callback.onSuccess(message));
    }
}
