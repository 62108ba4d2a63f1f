/*
 * Result listener in which only onSuccess is required; progress and failure default to doing
 * nothing.
 */
package com.syrifen.liblibrary.http.http;

/**
 * 请求回调，在主线程调用
 */
public abstract class HttpCallback<T> {

    public void onProgress(long current, long total) {
    }

    public abstract void onSuccess(T t);

    public void onFail(Exception e) {
    }
}
