/* Stand-in for TUIChat's service: the application context. */
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUIConfig;

public class TUIChatService {
    public static Context getAppContext() {
        return TUIConfig.getAppContext();
    }
}
