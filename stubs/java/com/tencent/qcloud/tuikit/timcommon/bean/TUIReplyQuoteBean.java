/* Stand-in for TIMCommon's quoted-reply bean. */
package com.tencent.qcloud.tuikit.timcommon.bean;

import java.io.Serializable;

public abstract class TUIReplyQuoteBean implements Serializable {
}
