/* Stand-in for TUICore's toast helper. */
package com.tencent.qcloud.tuicore.util;

import android.widget.Toast;

import com.tencent.qcloud.tuicore.TUIConfig;

public class ToastUtil {
    /**
     * The toast is made on the calling thread; unlike TUICore's helper, this stub does not move to
     * the main thread first.
     */
    public static void toastShortMessage(String message) {
        Toast.makeText(TUIConfig.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void toastLongMessage(String message) {
        Toast.makeText(TUIConfig.getAppContext(), message, Toast.LENGTH_LONG).show();
    }
}
