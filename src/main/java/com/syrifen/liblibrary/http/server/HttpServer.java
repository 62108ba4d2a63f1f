/*
 * Builds a new OkHttpClient on each call, so clients made here share no connection pool.
 */
package com.syrifen.liblibrary.http.server;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 按超时设置和拦截器生成 OkHttpClient
 */
public class HttpServer {

    public static OkHttpClient createClient(TimeBuild timeBuild, Interceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(timeBuild.read, TimeUnit.SECONDS)
                .writeTimeout(timeBuild.write, TimeUnit.SECONDS)
                .connectTimeout(timeBuild.connect, TimeUnit.SECONDS);
        // Interceptors are added as application interceptors in argument order, which is the order
        // they run; passing none adds none.
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    /**
     * 超时（秒）：读、写、连接
     */
    public static class TimeBuild {
        /**
         * OkHttp treats 0 as no timeout and rejects negative values with IllegalArgumentException
         * when the builder applies them.
         */
        public final int read;
        public final int write;
        public final int connect;

        public TimeBuild(int read, int write, int connect) {
            this.read = read;
            this.write = write;
            this.connect = connect;
        }
    }
}
