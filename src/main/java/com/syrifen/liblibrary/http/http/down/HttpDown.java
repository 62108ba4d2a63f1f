/*
 * Downloads a URL to a file path with one shared OkHttpClient, streaming the body on OkHttp's
 * worker thread in 8 KB chunks. Every result reaches the main thread through one Handler, so
 * progress, success and failure arrive in the order they were posted. Any IOException, including a
 * non-2xx status, deletes the file at savePath and reports failure. The finally block closes the
 * response on every path.
 */
package com.syrifen.liblibrary.http.http.down;

import android.os.Handler;
import android.os.Looper;

import com.syrifen.liblibrary.http.http.HttpCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件到指定路径；进度、成功（回传保存路径）和失败都在主线程回调
 */
public class HttpDown {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void download(String url, final String savePath, final HttpCallback<String> callback) {
        Request request = new Request.Builder().url(url).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(savePath);
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx statuses become IOExceptions so they share the delete-and-fail
                        // path; a file already at savePath is deleted there too.
                        throw new IOException("HTTP " + response.code());
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // contentLength is -1 when the server sends no length, which switches
                    // reporting to every chunk below.
                    final long total = response.body().contentLength();
                    long current = 0;
                    int lastPercent = -1;
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            // 百分比变化时才回调，总长未知时每块都回调
                            int percent = total > 0 ? (int) (current * 100 / total) : -1;
                            if (percent != lastPercent || total <= 0) {
                                lastPercent = percent;
                                // Copies the running count, because the posted Runnable runs later
                                // while current keeps changing.
                                final long now = current;
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(now, total);
                                    }
                                });
                            }
                        }
                    }
                    // Posted after the streams close, so the file is complete and this arrives
                    // after every progress post.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(savePath);
                        }
                    });
                } catch (IOException e) {
                    file.delete();
                    fail(e);
                } finally {
                    response.close();
                }
            }

            private void fail(final Exception e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(e);
                    }
                });
            }
        });
    }
}
