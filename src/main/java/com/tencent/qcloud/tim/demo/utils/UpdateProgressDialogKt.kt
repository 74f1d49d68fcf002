package com.tencent.qcloud.tim.demo.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.io.IOException

fun Context.installNormal(apkPath: String) {
    ProcessBuilder("chmod", "644", apkPath).apply {
        try {
            start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    val intent = Intent(Intent.ACTION_VIEW)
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
    startActivity(intent)
    (this as FragmentActivity).finish()
}
