/* Stand-in for the IM SDK's group manager, over the groups of the shared seed file. */
package com.tencent.imsdk.v2;

import com.fangying.fangyou.backend.StubData;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    private final V2TIMManager im;

    V2TIMGroupManager(V2TIMManager im) {
        this.im = im;
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        for (String id : groupIDList) {
            StubData.Group g = im.data.group(id);
            V2TIMGroupInfoResult r = new V2TIMGroupInfoResult();
            if (g == null) {
                r.resultCode = 10010;
            } else {
                r.groupInfo = new V2TIMGroupInfo();
                r.groupInfo.memberCount = g.members.size();
            }
            results.add(r);
        }
        im.answer(() -> callback.onSuccess(results));
    }
}
