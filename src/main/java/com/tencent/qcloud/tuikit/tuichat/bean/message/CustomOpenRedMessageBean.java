/*
 * Wraps a chat message whose custom element holds CustomOpenRedMessage JSON. onProcessMessage must
 * run first: it parses the bytes and stores the result. onGetDisplayString, getText and getId read
 * that stored state, falling back to the extra text or an empty id when parsing yielded nothing.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomOpenRedMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.CustomLinkReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

public class CustomOpenRedMessageBean extends TUIMessageBean {

    private CustomOpenRedMessage customOpenRedMessage;

    public CustomOpenRedMessage getCustomOpenRedMessage() {
        return customOpenRedMessage;
    }
    @Override
    public String onGetDisplayString() {
        return getText();
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // Bytes decode with the platform default charset; empty data skips parsing and leaves the
        // payload null.
        String data = new String(v2TIMMessage.getCustomElem().getData());
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                customOpenRedMessage = gson.fromJson(data, CustomOpenRedMessage.class);
            } catch (Exception e) {
                // Malformed JSON is only logged; the payload stays null, so the extra becomes the
                // no_support_msg string below.
                TUIChatLog.e("CustomLinkMessageBean", "exception e = " + e);
            }
        }
        if (customOpenRedMessage != null) {
            setExtra(customOpenRedMessage.content);
        } else {
            setExtra(TUIChatService.getAppContext().getString(R.string.no_support_msg));
        }
    }

    /**
     * Returns the parsed content, else the extra text set during processing.
     */
    public String getText() {
        if (customOpenRedMessage != null) {
            return customOpenRedMessage.content;
        } else {
            return getExtra();
        }
    }

    @Override
    public String getId() {
        if (customOpenRedMessage != null) {
            return customOpenRedMessage.id;
        } else {
            return "";
        }
    }


    /**
     * Quotes and replies reuse the link message's quote bean.
     */
    @Override
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return CustomLinkReplyQuoteBean.class;
    }
}
