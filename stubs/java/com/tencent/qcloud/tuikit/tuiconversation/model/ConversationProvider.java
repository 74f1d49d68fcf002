/* Stand-in for TUIConversation's provider: the logged-in user's conversations from the IM stand-in. */
package com.tencent.qcloud.tuikit.tuiconversation.model;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationProvider {
    public void loadMoreConversation(int loadCount, IUIKitCallback<List<ConversationInfo>> callBack) {
        // Each call starts again from seq 0 here, while TUIConversation's provider continues from
        // the last page's next seq.
        V2TIMManager.getConversationManager().getConversationList(0, loadCount, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<ConversationInfo> list = new ArrayList<>();
                for (V2TIMConversation c : result.getConversationList()) {
                    boolean group = c.getType() == V2TIMConversation.V2TIM_GROUP;
                    list.add(new ConversationInfo(group ? c.getGroupID() : c.getUserID(), c.getShowName(), group));
                }
                callBack.onSuccess(list);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError("TUIConversation", code, desc);
            }
        });
    }
}
