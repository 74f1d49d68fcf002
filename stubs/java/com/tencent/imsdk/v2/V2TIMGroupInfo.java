/* Stand-in for the IM SDK's group profile. */
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    int memberCount;

    public int getMemberCount() {
        return memberCount;
    }
}
