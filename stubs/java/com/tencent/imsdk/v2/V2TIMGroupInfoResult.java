/* Stand-in for the IM SDK's group lookup result: code 0 with the group, else an error code. */
package com.tencent.imsdk.v2;

public class V2TIMGroupInfoResult {
    int resultCode;
    V2TIMGroupInfo groupInfo;

    public int getResultCode() {
        return resultCode;
    }

    public V2TIMGroupInfo getGroupInfo() {
        return groupInfo;
    }
}
