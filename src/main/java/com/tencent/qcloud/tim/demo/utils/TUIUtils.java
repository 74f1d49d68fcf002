package com.tencent.qcloud.tim.demo.utils;

import android.os.Bundle;

import com.tencent.qcloud.tuicore.TUICore;

public class TUIUtils {
    /** Starts one of the app's activities by its class name, from the application. */
    public static void startActivity(String activityName, Bundle param) {
        TUICore.startActivity(null, activityName, param);
    }
}
