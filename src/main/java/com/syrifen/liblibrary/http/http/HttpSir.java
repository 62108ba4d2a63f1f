/*
 * Builds Retrofit service implementations, each backed by a fresh OkHttpClient from HttpServer
 * with the given timeouts and interceptors.
 */
package com.syrifen.liblibrary.http.http;

import android.os.Handler;
import android.os.Looper;

import com.syrifen.liblibrary.http.server.HttpServer;

import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 生成 retrofit 接口：gson 转换，可返回 RxJava2 Observable，Call.enqueue 的回调在主线程
 */
public class HttpSir {

    /**
     * Runs Retrofit callbacks by posting them to a Handler on the main Looper, so they execute on
     * the main thread after any work already queued there.
     */
    private static final Executor MAIN_EXECUTOR = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static <T> T create(Class<T> service, String baseUrl, HttpServer.TimeBuild timeBuild, Interceptor... interceptors) {
        // Retrofit requires the base URL's path to end with a slash and throws otherwise.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(HttpServer.createClient(timeBuild, interceptors))
                .callbackExecutor(MAIN_EXECUTOR)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
