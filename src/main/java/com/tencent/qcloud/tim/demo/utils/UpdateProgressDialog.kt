package com.tencent.qcloud.tim.demo.utils

import android.os.Environment
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.main.MainActivity
import com.tencent.qcloud.tuicore.util.ToastUtil
import kotlin.system.exitProcess

class UpdateProgressDialog(context: FragmentActivity, val url: String, val isFroe: Boolean = false) : CenterPopupView(context) {

    override fun onCreate() {
        findViewById<Button>(R.id.tvCancel).setOnClickListener {
            if (isFroe) {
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
                progressBar?.progress = progress
                title.text = "下载中($progress%)"
            }

            override fun onDownloadFailed() {
                dismiss()
                ToastUtil.toastLongMessage("下载失败")
                if (isFroe) {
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
