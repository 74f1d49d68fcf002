/* Stand-in for TIMCommon's light-themed base activity, with the app's loading popup. */
package com.tencent.qcloud.tuikit.timcommon.component.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.impl.LoadingPopupView;
import com.tencent.qcloud.tuikit.timcommon.util.DialogUtils;

public class BaseLightActivity extends AppCompatActivity {
    private LoadingPopupView loading;

    public void showLoading() {
        if (loading == null) {
            loading = DialogUtils.createLoading(this);
        }
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
