/* Stand-in for TUICore's IM error text: the IM stand-in's own description, with its code. */
package com.tencent.qcloud.tuicore.util;

public class ErrorMessageConverter {
    public static String convertIMError(int code, String msg) {
        return msg == null || msg.isEmpty() ? "error " + code : msg;
    }
}
