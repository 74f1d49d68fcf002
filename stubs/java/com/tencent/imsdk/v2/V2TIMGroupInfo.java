/* Stand-in for the IM SDK's group profile. */
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    String groupID, groupName;
    int memberCount;

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
