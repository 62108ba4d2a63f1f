package com.cms.newpay.api;

/**
 * Receives one parsed response plus helpers that toast according to its success state.
 */
public interface ApiCallback<T> {
    /**
     * For enqueued calls t is response.body(); a reply without a body is reported as a failure.
     */
    void handle(T t, ApiStateCallback apiStateCallback);
}
