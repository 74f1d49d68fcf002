/*
 * Downloads a URL into a directory in the background and reports progress, success and failure to
 * an OnDownloadListener. download derives the target file from the URL and, unless a non-.apk copy
 * already exists, hands startDownload to a thread pool. startDownload enqueues an asynchronous
 * OkHttp call whose callback streams the body to disk and posts each listener call to the UI
 * thread through ThreadUtils. The pool and the HTTP client belong to one instance that getInstance
 * creates lazily, so every download shares them.
 */
package com.tencent.qcloud.tim.demo.utils;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    /**
     * Core size of the scheduled pool. Each pool task only enqueues an OkHttp call, so the
     * transfer itself runs on OkHttp's dispatcher threads.
     */
    private static int                 PARALLEL_DOWNLOAD_SIZE = 8;
    private final        ExecutorService downloadExecutor      = Executors.newScheduledThreadPool(PARALLEL_DOWNLOAD_SIZE);
    private final        OkHttpClient   okHttpClient           = new OkHttpClient();
    private static       DownloadUtil   downloadUtil;

    public static DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {

    }

    /**
     * @param url          下载连接
     * @param saveDir      储存下载文件的目录
     * @param listener 下载监听
     */

    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        if (url == null) {
            return;
        }
        File file = new File(saveDir, getNameFromUrl(url));
        // An existing non-.apk file counts as already downloaded and is reported at once on the
        // caller's thread. An .apk is fetched again every time, overwriting the old file.
        if (!url.endsWith(".apk") && file.exists()) {
            listener.onDownloadSuccess(file.getAbsolutePath());
        } else {

            downloadExecutor.execute(() -> startDownload(url, saveDir, listener));
        }
    }

    private void startDownload(String url, String saveDir, OnDownloadListener listener) {
        // A URL without "http" in it returns here with no listener callback at all.
        if (url == null || !url.contains("http")) {
            return;
        }
        Request request = new Request.Builder().url(url).build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnUiThread(() -> listener.onDownloadFailed());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream      is      = null;
                byte[]           buf     = new byte[2048];
                int              len     = 0;
                FileOutputStream fos     = null;
                // 储存下载文件的目录
                String dir  = isExistDir(saveDir);
                File file = new File(dir, getNameFromUrl(url));

                try {
                    is = response.body().byteStream();
                    // Throwing here sends a non-2xx reply through the catch below, which reports
                    // failure instead of writing the error body to disk.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, and the progress
                    // formula below treats that as unknown.
                    long total    = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum      = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of bytes read so far, e.g. 1024 of 4096 gives 25. With an
                        // unknown total it stays 0 until onDownloadSuccess.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        // 下载中
                        ThreadUtils.runOnUiThread(() -> listener.onDownloading(progress));
                    }
                    fos.flush();
                    // 下载完成
                    String absolutePath = file.getAbsolutePath();
                    ThreadUtils.runOnUiThread(()-> listener.onDownloadSuccess(absolutePath + ""));

                } catch (Exception e) {
                    Log.e("下载异常",e.getMessage()+"");
                    // A partial file would pass for a finished download next time.
                    file.delete();
                    ThreadUtils.runOnUiThread(() -> listener.onDownloadFailed());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Callbacks from a network download arrive on the UI thread. Only the existing-file shortcut
     * in download calls onDownloadSuccess directly.
     */
    public static interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(String apkPath);

        /**
         * @param progress
         * 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }

    public static String getNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return "haiou_chat_"+url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 判断下载目录是否存在
     */
    private String isExistDir(String saveDir) throws IOException {

        File file = new File(saveDir);
        // mkdirs returns false when the directory already exists, and createNewFile then creates
        // nothing because that path is taken.
        if(!file.mkdirs()){
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

}
