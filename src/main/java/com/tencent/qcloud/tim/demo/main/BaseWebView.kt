/*
 * A WebView that applies one fixed set of settings from both constructors and can show a thin
 * progress bar while a page loads. loadMessageUrl optionally adds the bar, loads the address and
 * installs a client that keeps later navigations inside this view. The inner WebChromeClient
 * drives the bar. addProgressBar installs it right after creating the bar, and the two share
 * mProgressBar. destroy clears the cache before the platform teardown runs.
 */
package com.tencent.qcloud.tim.demo.main

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.tencent.qcloud.tim.demo.R

class BaseWebView : WebView {

    private var mProgressBar: ProgressBar? = null

    constructor(context: Context) : super(context) {
        initContext()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        initContext()
    }

    @Suppress("DEPRECATION")
    @SuppressLint("SetJavaScriptEnabled")
    private fun initContext() {
        requestFocus(View.FOCUS_DOWN)
        settings.run {
                setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
                javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
                javaScriptEnabled = true//设置WebView属性,运行执行JS脚本
                domStorageEnabled = true
                databaseEnabled = true
                setAppCachePath(cacheDirPath) //设置缓存路径
                setSupportZoom(false)  //不支持缩放
                cacheMode = WebSettings.LOAD_NO_CACHE  //设置缓存模式
                allowFileAccess = false  //不允许访问本地文件
                pluginState = WebSettings.PluginState.ON
                setAppCacheEnabled(true)
                loadsImagesAutomatically = true //支持自动加载图片
                useWideViewPort = true //设置webview推荐使用的窗口，使html界面自适应屏幕
                // This later call replaces the NARROW_COLUMNS algorithm set at the top of the
                // block.
                setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN) //设置布局适应
                loadWithOverviewMode = true //设置webview加载的页面的模式，缩放至屏幕的大小[调整到适合webview的大小]
                // mixedContentMode exists from API 21 on. Compatibility mode lets a secure page
                // load some insecure content.
                if (Build.VERSION.SDK_INT >= 21) {
                    this.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
                textZoom = 120
        }
    }

    fun loadMessageUrl(url: String, isProgress: Boolean = true) {
        if (isProgress) {
            addProgressBar()
        }
        super.loadUrl(url)
        // Returning true after loadUrl keeps every link the page follows inside this view instead
        // of handing it to another app.
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                loadUrl(url)
                return true
            }
        }
    }

    private fun addProgressBar() {
        mProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        mProgressBar?.run {
            // WebView is an AbsoluteLayout, so these params place a full-width bar 5 pixels tall
            // at the top-left corner.
            layoutParams =
                AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 5, 0, 0)
        }
        mProgressBar?.run {
            progressDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.base_view_webview_progress_layer
            )
        }
        addView(mProgressBar)
        webChromeClient = WebChromeClient()
        mProgressBar?.run {
            visibility = VISIBLE
        }
        mProgressBar?.run {
            // The bar starts at 20, so something is visible before the first progress report
            // arrives.
            progress = 20
        }
    }

    @Suppress("DEPRECATION")
    private fun destroyWebView() {
        try {
            //清除缓存
            clearCache(true)
        } catch (e: Exception) {
        }
    }

    override fun destroy() {
        destroyWebView()
        super.destroy()
    }

    inner class WebChromeClient : android.webkit.WebChromeClient() {
        override fun onProgressChanged(
            view: WebView,
            newProgress: Int
        ) {
            if (newProgress >= 100) {
                mProgressBar!!.visibility = GONE
            } else {
                if (mProgressBar!!.visibility != VISIBLE) {
                    mProgressBar?.run {
                        visibility = VISIBLE
                    }
                }
                // Values up to 20 are skipped, so the bar never drops below its starting value.
                if (newProgress > 20) {
                    mProgressBar?.run {
                        progress = newProgress
                    }
                }
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            return try {
                // Uses the launcher icon as the placeholder shown before a video starts, and falls
                // back to the default if decoding throws.
                BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
            } catch (e: Exception) {
                super.getDefaultVideoPoster()
            }
        }


    }

    companion object {
        /**
         * Built once from the external storage path and used as the app cache path by every
         * instance.
         */
        private val cacheDirPath = "${Environment.getExternalStorageDirectory()}/webCache/"
    }
}
