/*
 * Downloads the APK into the app's external Downloads folder while showing progress, then launches
 * the system installer. onCreate wires the cancel button and starts the download at once.
 * DownloadUtil callbacks update the bar and title, or on success dismiss the popup and call
 * installNormal. In forced mode, cancelling or a failed download finishes MainActivity and ends
 * the process, which leaves no way back into the app.
 */
package com.tencent.qcloud.tim.demo.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.main.MainActivity
import com.tencent.qcloud.tuicore.util.ToastUtil
import java.io.File
import java.io.IOException
import kotlin.system.exitProcess

class UpdateProgressDialog(context: FragmentActivity, val url: String, val isForce: Boolean = false) : CenterPopupView(context) {

    override fun onCreate() {
        findViewById<Button>(R.id.tvCancel).setOnClickListener {
            if (isForce) {
                MainActivity.finishMainActivity()
                exitProcess(0)
            } else {
                dismiss()
            }
        }
        download()
    }

    private fun download() {
        val title = findViewById<TextView>(R.id.tvTitle)
        val progressBar = findViewById<ProgressBar>(R.id.mProgressBar)
        // getExternalFilesDir returns null when external storage is unavailable, and that null
        // path is passed straight to DownloadUtil.
        DownloadUtil.getInstance().download(url, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path, object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess(path: String?) {
                dismiss()
                if (!path.isNullOrBlank()) {
                    context.installNormal(path)
                } else {
                    ToastUtil.toastLongMessage("下载出错")
                }
            }

            override fun onDownloading(progress: Int) {
                // progress is shown as a percentage in the title, for example 42 becomes
                // "下载中(42%)".
                progressBar?.progress = progress
                title.text = "下载中($progress%)"
            }

            override fun onDownloadFailed() {
                dismiss()
                ToastUtil.toastLongMessage("下载失败")
                if (isForce) {
                    MainActivity.finishMainActivity()
                    exitProcess(0)
                }
            }
        })
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_update_progress_layout
    }
}

fun Context.installNormal(apkPath: String) {
    // Sets mode 644 on the downloaded file; if the chmod process cannot start, the error is only
    // printed and the install goes ahead.
    ProcessBuilder("chmod", "644", apkPath).apply {
        try {
            start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    val intent = Intent(Intent.ACTION_VIEW)
    // NEW_TASK lets the installer start even when the receiver is a non-activity Context.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val file = File(apkPath)
        FileProvider.getUriForFile(this, "$packageName.provider", file) //获取文件file的 uri
    } else {
        Uri.fromFile(File(apkPath))
    }
    //添加这一句表示对目标应用临时授权该 Uri 所代表的文件
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    }
    intent.setDataAndType(uri, "application/vnd.android.package-archive") //设置 uri 及文件类型
    // After launching the installer, the receiver is cast to FragmentActivity and finished, so
    // calling this from any other Context throws ClassCastException.
    startActivity(intent)
    (this as FragmentActivity).finish()
}
