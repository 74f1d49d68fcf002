/* Stand-in for TUIChat's quoted-reply bean of a custom message. */
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

public class CustomLinkReplyQuoteBean extends TUIReplyQuoteBean {
}
