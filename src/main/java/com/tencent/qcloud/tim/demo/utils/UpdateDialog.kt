package com.tencent.qcloud.tim.demo.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.core.CenterPopupView
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tuicore.util.ToastUtil

class UpdateDialog(context: Context, val content: String, val url: String, val isFore: Boolean = false) : CenterPopupView(context) {

    override fun onCreate() {
        val cancelView = findViewById<TextView>(R.id.tvCancel)
        val updateView = findViewById<TextView>(R.id.tvUpdate)
        findViewById<TextView>(R.id.tvContent).text = content

        if (isFore) {
            cancelView.visibility = View.GONE
        } else {
            cancelView.setOnClickListener { dismiss() }
        }
        updateView.setOnClickListener { update() }
    }

    @SuppressLint("CheckResult")
    private fun update() {
        if (!url.contains(".apk")) {
            ToastUtil.toastShortMessage("非法apk文件，无法下载")
            return
        }
        RxPermissions(context as AppCompatActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
            (context as AppCompatActivity).showProgressDialog(url, isFore, this@UpdateDialog)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_update_layout
    }
}
