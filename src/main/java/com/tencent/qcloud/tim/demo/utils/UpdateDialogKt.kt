package com.tencent.qcloud.tim.demo.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.qcloud.tuicore.util.ScreenUtil

/**
 * 是否有新版本
 */
private fun isNewVersion(context: Context, version: String) = try {
    (if (getVersionName(context).split(".").size == 3) getVersionName(context).replace("\\.".toRegex(), "") + "0" else getVersionName(context).replace("\\.".toRegex(), ""))
        .compareTo(if (version.split(".").size == 3) version.replace("\\.".toRegex(), "") + "0" else version.replace("\\.".toRegex(), "")) < 0
} catch (e: Exception) {
    try {
        getVersionName(context).replace("\\.".toRegex(), "").compareTo(version.replace("\\.".toRegex(), "")) < 0
    } catch (e: Exception) {
        false
    }
}

private fun getVersionName(context: Context): String = try {
    context.packageManager.getPackageInfo(context.packageName, 0).versionName
} catch (e: PackageManager.NameNotFoundException) {
    ""
}

//检测版本是否需要升级
fun FragmentActivity.checkUpdateInfo(androidVersion: String, content: String, url: String, isFore: Boolean): Boolean {
    if (!isNewVersion(this, androidVersion)) {
        return false
    }
    XPopup.Builder(this)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .maxWidth((ScreenUtil.getScreenWidth(this) * 0.7).toInt())
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(UpdateDialog(this, content, url, isFore))
            .show()
    return true
}

/**
 * 更新需要安装权限
 */
fun AppCompatActivity.isGranted() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    packageManager.canRequestPackageInstalls()
} else true

fun AppCompatActivity.startSetGranted() {
    val packageUri = Uri.parse("package:${packageName}")
    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
    startActivity(intent)
}

/**
 * 展示下载弹框
 */
fun AppCompatActivity.showProgressDialog(url: String, isFore: Boolean, d: UpdateDialog) {
    if (!isGranted()) {
        startSetGranted()
        return
    }
    d.dismiss()
    XPopup.Builder(this)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .maxWidth((ScreenUtil.getScreenWidth(this) * 0.75).toInt())
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(UpdateProgressDialog(this, url, isFore))
            .show()
}
