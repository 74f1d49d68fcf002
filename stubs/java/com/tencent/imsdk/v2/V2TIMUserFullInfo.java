/* Stand-in for the IM SDK's user profile. */
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    String userID, nickName, faceUrl;
    int allowType = -1;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getAllowType() {
        return allowType;
    }

    public void setAllowType(int allowType) {
        this.allowType = allowType;
    }
}
