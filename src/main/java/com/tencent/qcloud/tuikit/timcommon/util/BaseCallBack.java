/*
 * Callback that receives one String result from an asynchronous operation.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

public interface BaseCallBack {
    void callback(String result);
}
