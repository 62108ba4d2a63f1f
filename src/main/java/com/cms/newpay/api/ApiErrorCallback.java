package com.cms.newpay.api;

import com.syrifen.liblibrary.utils.ToastUtils;

public abstract class ApiErrorCallback<T> implements ApiCallback<T> {
    /**
     * Called on transport failure or an HTTP error status, and for observable calls also when
     * handle throws.
     */
    public void showNetworkError(Throwable t) {
        ToastUtils.show("网络异常");
    }
}
