/*
 * Reports a reply's success flag and toasts its message by outcome.
 */
package com.cms.newpay.api;

public interface ApiStateCallback {
    void toastIfSuccess();

    void toastIfFailure();

    boolean isSuccess();
}
