/*
 * Shows web content in a BaseWebView, taking its source from the launching Intent. onCreate sets
 * up the window, the status bar and the layout. initData then sets the title and loads one source,
 * in this order of preference: an inline HTML "content" extra, a "url" extra, or the page returned
 * by posting to the address in the "type" extra. getHtml shows the JSON field "content" from that
 * response when it parses, and the raw response as HTML otherwise. onDestroy destroys the web view
 * before the activity.
 */
package com.tencent.qcloud.tim.demo.main

import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import com.gyf.immersionbar.ImmersionBar
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.timcommon.http.CallBackListener
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi

import org.json.JSONObject

class BaseWebKitActivity : AppCompatActivity() {

    private var titleText: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The hardware acceleration flag is set before the content view is attached, so the window
        // that hosts the web view starts out accelerated.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .init();
        setContentView(R.layout.base_activity_webview_kit_layout)
        findViewById<LinearLayout>(R.id.ll_title_back_layout).setOnClickListener { finish() }
        initData()
    }

    private fun initData() {
        titleText = intent.getStringExtra("title")
        if (titleText != null) {
            findViewById<AppCompatTextView>(R.id.tv_title_name).setText(titleText)
        }
        // This replaces the finish() listener set in onCreate, so a tap on the back area goes
        // through onBackPressed.
        findViewById<LinearLayout>(R.id.ll_title_back_layout).setOnClickListener { onBackPressed() }
        val urlText = intent.getStringExtra("url")
        val contentText = intent.getStringExtra("content")
        val htmlType = intent.getStringExtra("type")
        // Blank strings count as absent. An empty content extra falls through to the URL, and an
        // empty URL falls through to the type.
        if (!contentText.isNullOrBlank()) {
            findViewById<BaseWebView>(R.id.webview).loadDataWithBaseURL(
                null,
                contentText,
                "text/html",
                "UTF-8",
                null
            )
        } else {
            if (!urlText.isNullOrBlank()) {
                findViewById<BaseWebView>(R.id.webview).loadMessageUrl(urlText)
            } else {
                if (!htmlType.isNullOrBlank()) {
                    getHtml(htmlType)
                }
            }
        }
    }

    private fun getHtml(type: String) {
        val map = HashMap<String, String>()
        // The name field is sent only when the extra exists, and a null value is sent as an empty
        // string.
        if(intent.hasExtra("name")){
            val name = intent.getStringExtra("name")
            map.put("name", name ?: "")
        }
        HttpApi.getInstance()
            .postWithJsonBody(type, map, object : CallBackListener {
                override fun OnHttpSuccessful(response: String) {
                    //返回参数
                    try {
                        var jsonObject = JSONObject(response)
                        findViewById<BaseWebView>(R.id.webview).loadDataWithBaseURL(
                            null,
                            jsonObject.getString("content"),
                            "text/html",
                            "UTF-8",
                            null
                        )
                    } catch (e: Exception) {
                        findViewById<BaseWebView>(R.id.webview).loadDataWithBaseURL(
                            null,
                            response,
                            "text/html",
                            "UTF-8",
                            null
                        )
                    }
                }

                override fun OnHttpFailed(e: Throwable) {
                    // A null message is shown as the text "null" because of the string
                    // concatenation.
                    ToastUtil.toastShortMessage("" + e.message)
                }

                override fun OnHttpComplete() {

                }
            })
    }

    override fun onDestroy() {
        findViewById<BaseWebView>(R.id.webview)?.run { destroy() }
        super.onDestroy()
    }


}
