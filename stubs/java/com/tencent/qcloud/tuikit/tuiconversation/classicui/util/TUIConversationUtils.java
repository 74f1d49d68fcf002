/*
 * Stand-in for TUIConversation's chat starter: asks TUICore for TUIChat's chat screen by name;
 * TUIChat is not in this build, so it says so when none is there.
 */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.util;

import android.os.Bundle;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

public class TUIConversationUtils {
    public static void startChatActivity(ConversationInfo info) {
        String name = info.isGroup() ? "TUIGroupChatActivity" : "TUIC2CChatActivity";
        if (TUICore.findActivity(name) == null) {
            ToastUtil.toastShortMessage("聊天界面不在此版本中：" + info.getShowName());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("chatId", info.getId());
        bundle.putString("chatName", info.getShowName());
        bundle.putInt("chatType", info.isGroup() ? 2 : 1);
        TUICore.startActivity(null, name, bundle);
    }
}
