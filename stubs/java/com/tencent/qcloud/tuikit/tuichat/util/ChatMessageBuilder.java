/*
 * Stand-in for TUIChat's message builder: the IM stand-in's custom message, parsed by its
 * businessID into the red packet bean or the opened-notice bean.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomOpenRedMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomRedMessageBean;

import java.nio.charset.StandardCharsets;

public class ChatMessageBuilder {
    public static TUIMessageBean buildCustomMessage(String data, String description, byte[] extension) {
        V2TIMMessage message = V2TIMManager.getMessageManager()
                .createCustomMessage(data.getBytes(StandardCharsets.UTF_8), description, extension);
        String businessID = JsonParser.parseString(data).getAsJsonObject().get("businessID").getAsString();
        TUIMessageBean bean = "receive_red_packet".equals(businessID) ? new CustomOpenRedMessageBean() : new CustomRedMessageBean();
        bean.setCommonAttribute(message);
        bean.onProcessMessage(message);
        return bean;
    }
}
