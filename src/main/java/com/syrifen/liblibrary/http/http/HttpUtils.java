/*
 * Turns an OkHttp request body into text by writing it into an in-memory okio Buffer and reading
 * that buffer as UTF-8.
 */
package com.syrifen.liblibrary.http.http;

import java.io.IOException;

import okhttp3.Request;
import okio.Buffer;

public class HttpUtils {

    /**
     * 请求体的文本（UTF-8），没有请求体时为 ""
     */
    public static String getBodyString(Request request) throws IOException {
        if (request.body() == null) {
            return "";
        }
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }
}
