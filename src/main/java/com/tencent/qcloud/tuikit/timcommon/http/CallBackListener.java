/*
 * Receives the outcome of an HTTP request: the response text on success, the error on failure, and
 * a completion signal.
 */
package com.tencent.qcloud.tuikit.timcommon.http;

public interface CallBackListener {
    void OnHttpSuccessful(String result);

    void OnHttpFailed(Throwable ex);

    void OnHttpComplete();
}
