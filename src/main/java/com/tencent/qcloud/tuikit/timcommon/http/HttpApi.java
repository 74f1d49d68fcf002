package com.tencent.qcloud.tuikit.timcommon.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tim.demo.bean.UserInfo;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a map as JSON to the app's server, with the user's token. Every answer comes in one
 * envelope, {code, msg, data}: code 1 hands data on as text, any other code fails with msg. The
 * callbacks run on the main thread, OnHttpComplete last. The system property "fangyou.origin"
 * (for example http://127.0.0.1:8080) replaces each URL's scheme, host and port.
 */
public class HttpApi {
    public static final String ORIGIN = "fangyou.origin";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static HttpApi instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized HttpApi getInstance() {
        if (instance == null) {
            instance = new HttpApi();
        }
        return instance;
    }

    public void postWithJsonBody(String url, Map<String, ?> map, CallBackListener listener) {
        Request request = new Request.Builder().url(resolve(url))
                .header("token", UserInfo.getInstance().getToken())
                .post(RequestBody.create(new Gson().toJson(map), JSON)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    if (body.has("code") && body.get("code").getAsInt() == 1) {
                        JsonElement data = body.get("data");
                        String text = data == null || data.isJsonNull() ? ""
                                : data.isJsonPrimitive() ? data.getAsString() : data.toString();
                        deliver(listener, text, null);
                    } else {
                        deliver(listener, null, new Exception(body.has("msg") ? body.get("msg").getAsString() : ""));
                    }
                } catch (RuntimeException e) {
                    deliver(listener, null, new IOException("HTTP " + response.code(), e));
                }
            }
        });
    }

    private void deliver(CallBackListener listener, String result, Throwable error) {
        main.post(() -> {
            if (error == null) {
                listener.OnHttpSuccessful(result);
            } else {
                listener.OnHttpFailed(error);
            }
            listener.OnHttpComplete();
        });
    }

    static HttpUrl resolve(String url) {
        HttpUrl target = HttpUrl.get(url);
        String origin = System.getProperty(ORIGIN);
        if (origin == null || origin.isEmpty()) {
            return target;
        }
        HttpUrl o = HttpUrl.get(origin);
        return target.newBuilder().scheme(o.scheme()).host(o.host()).port(o.port()).build();
    }
}
