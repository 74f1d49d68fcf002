/*
 * Wraps android.util.Log and puts Demo- before every tag, so the app's messages can be filtered
 * together.
 */
package com.tencent.qcloud.tim.demo.utils;

import android.util.Log;

public class DemoLog {
    private static final String PREFIX = "Demo-";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
