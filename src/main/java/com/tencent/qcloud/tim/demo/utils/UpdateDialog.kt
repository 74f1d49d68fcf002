/*
 * Drives an in-app update. checkUpdateInfo compares the offered version with the installed
 * versionName and, if it is newer, shows UpdateDialog as a centred popup that back press and
 * outside taps cannot close. Tapping update requires the URL to contain ".apk", asks for storage
 * permissions through RxPermissions, then calls showProgressDialog. That function sends the user
 * to the unknown-sources settings screen when the app may not install packages. Otherwise it
 * closes the update dialog and opens UpdateProgressDialog. With isForce the cancel button is
 * hidden, so this dialog offers no way out.
 */
package com.tencent.qcloud.tim.demo.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tuicore.util.ScreenUtil
import com.tencent.qcloud.tuicore.util.ToastUtil

class UpdateDialog(context: Context, val content: String, val url: String, val isForce: Boolean = false) : CenterPopupView(context) {

    override fun onCreate() {
        val cancelView = findViewById<TextView>(R.id.tvCancel)
        val updateView = findViewById<TextView>(R.id.tvUpdate)
        findViewById<TextView>(R.id.tvContent).text = content

        if (isForce) {
            cancelView.visibility = View.GONE
        } else {
            cancelView.setOnClickListener { dismiss() }
        }
        updateView.setOnClickListener { update() }
    }

    @SuppressLint("CheckResult")
    private fun update() {
        // Only a substring test, so any URL containing ".apk" anywhere passes.
        if (!url.contains(".apk")) {
            ToastUtil.toastShortMessage("非法apk文件，无法下载")
            return
        }
        // context is cast to AppCompatActivity, so this popup must be shown from such an activity
        // or the cast throws.
        RxPermissions(context as AppCompatActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
            (context as AppCompatActivity).showProgressDialog(url, isForce, this@UpdateDialog)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_update_layout
    }
}

/**
 * 是否有新版本
 */
private fun isNewVersion(context: Context, version: String) = try {
    // Part by part as numbers, so 1.10.0 is newer than 1.9.0; a missing part counts as 0.
    val installed = getVersionName(context).split(".").map { it.toInt() }
    // For installed 1.9 and offered 1.10.0 the part differences are 0, 1, 0; the first non-zero is
    // 1, so the result is true, while equal versions give only zeros and false.
    val offered = version.split(".").map { it.toInt() }
    ((0 until maxOf(installed.size, offered.size)).map { offered.getOrElse(it) { 0 } - installed.getOrElse(it) { 0 } }
        .firstOrNull { it != 0 } ?: 0) > 0
} catch (e: Exception) {
    // Reached when a part is not an integer: the dots are stripped and the strings compared
    // lexicographically, so installed "1.2" against offered "1.3b" compares "12" with "13b" and
    // reports an update.
    try {
        getVersionName(context).replace("\\.".toRegex(), "").compareTo(version.replace("\\.".toRegex(), "")) < 0
    } catch (e: Exception) {
        false
    }
}

private fun getVersionName(context: Context): String = try {
    // A failed lookup returns "", whose single empty part fails toInt and sends isNewVersion to
    // its string fallback.
    context.packageManager.getPackageInfo(context.packageName, 0).versionName
} catch (e: PackageManager.NameNotFoundException) {
    ""
}

//检测版本是否需要升级
fun FragmentActivity.checkUpdateInfo(androidVersion: String, content: String, url: String, isForce: Boolean): Boolean {
    // The return value tells the caller whether the update popup was shown.
    if (!isNewVersion(this, androidVersion)) {
        return false
    }
    XPopup.Builder(this)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .maxWidth((ScreenUtil.getScreenWidth(this) * 0.7).toInt())
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(UpdateDialog(this, content, url, isForce))
            .show()
    return true
}

/**
 * 更新需要安装权限
 */
fun AppCompatActivity.isGranted() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    // Before Android O (API 26) there is no per-app install permission to check, so this reports
    // true.
    packageManager.canRequestPackageInstalls()
} else true

fun AppCompatActivity.startSetGranted() {
    val packageUri = Uri.parse("package:${packageName}")
    // Opens this app's "install unknown apps" screen; since showProgressDialog returns here, the
    // user has to tap update again after granting.
    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
    startActivity(intent)
}

/**
 * 展示下载弹框
 */
fun AppCompatActivity.showProgressDialog(url: String, isForce: Boolean, d: UpdateDialog) {
    if (!isGranted()) {
        startSetGranted()
        return
    }
    // The update dialog is dismissed only on the granted path, so it is still on screen when the
    // user comes back from settings.
    d.dismiss()
    XPopup.Builder(this)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .maxWidth((ScreenUtil.getScreenWidth(this) * 0.75).toInt())
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(UpdateProgressDialog(this, url, isForce))
            .show()
}
