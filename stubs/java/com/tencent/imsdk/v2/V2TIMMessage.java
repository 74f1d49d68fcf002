/* Stand-in for the IM SDK's message: its sender's profile, where it went, its custom element. */
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMMessage implements Serializable {
    String nickName, faceUrl, userID, groupID;
    V2TIMCustomElem customElem;

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}
