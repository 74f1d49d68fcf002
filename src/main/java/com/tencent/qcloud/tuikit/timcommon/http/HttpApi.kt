package com.tencent.qcloud.tuikit.timcommon.http

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tencent.qcloud.tim.demo.bean.UserInfo
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Posts a map as JSON to the app's server, with the user's token. Every answer comes in one
 * envelope, {code, msg, data}: code 1 hands data on as text, any other code fails with msg. The
 * callbacks run on the main thread, OnHttpComplete last. The system property "fangyou.origin"
 * (for example http://127.0.0.1:8080) replaces each URL's scheme, host and port.
 */
class HttpApi private constructor() {
    private val client = OkHttpClient()

    fun postWithJsonBody(url: String, map: Map<String, Any>, listener: CallBackListener) {
        val request = Request.Builder().url(resolve(url))
            .header("token", UserInfo.getInstance().token)
            .post(Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = deliver(listener, null, e)

            override fun onResponse(call: Call, response: Response) {
                try {
                    val body = JsonParser.parseString(response.body!!.string()).asJsonObject
                    if (body.has("code") && body["code"].asInt == 1) {
                        val data = body["data"]
                        val text = if (data == null || data.isJsonNull) "" else if (data.isJsonPrimitive) data.asString else data.toString()
                        deliver(listener, text, null)
                    } else {
                        deliver(listener, null, Exception(if (body.has("msg")) body["msg"].asString else ""))
                    }
                } catch (e: RuntimeException) {
                    deliver(listener, null, IOException("HTTP " + response.code, e))
                }
            }
        })
    }

    private fun deliver(listener: CallBackListener, result: String?, error: Throwable?) {
        ThreadUtils.runOnUiThread {
            if (error == null) listener.OnHttpSuccessful(result) else listener.OnHttpFailed(error)
            listener.OnHttpComplete()
        }
    }

    companion object {
        const val ORIGIN = "fangyou.origin"
        private val single by lazy { HttpApi() }

        @JvmStatic
        fun getInstance(): HttpApi = single

        @JvmStatic
        fun resolve(url: String): HttpUrl {
            val target = url.toHttpUrl()
            val origin = System.getProperty(ORIGIN)
            if (origin.isNullOrEmpty()) return target
            val o = origin.toHttpUrl()
            return target.newBuilder().scheme(o.scheme).host(o.host).port(o.port).build()
        }
    }
}
