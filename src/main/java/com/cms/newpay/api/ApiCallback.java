package com.cms.newpay.api;

/**
 * Receives one parsed response plus helpers that toast according to its success state.
 */
public interface ApiCallback<T> {
    /**
     * For enqueued calls t is response.body(), which Retrofit leaves null on non-2xx replies.
     */
    void handle(T t, ApiStateCallback apiStateCallback);
}
