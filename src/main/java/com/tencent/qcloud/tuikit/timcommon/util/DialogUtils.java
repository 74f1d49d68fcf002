/*
 * Builds an XPopup loading indicator that only code can close: back presses and outside taps are
 * ignored, there is no shadow, and dismissing keeps the instance for reuse.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

public class DialogUtils {
    public static LoadingPopupView createLoading(Context context) {
        return new XPopup.Builder(context)
                .isDestroyOnDismiss(false)
                .dismissOnBackPressed(false)
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .asLoading("加载中...");
    }
}
