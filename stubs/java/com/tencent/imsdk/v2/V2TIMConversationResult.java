/* Stand-in for the IM SDK's conversation page. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationResult {
    final List<V2TIMConversation> list = new ArrayList<>();

    public List<V2TIMConversation> getConversationList() {
        return list;
    }
}
