package com.cms.newpay.api.bean;

/**
 * Reply envelope of every API call; code 200 is success.
 */
public class BaseBean<T> {

    private int code;
    private String message;
    private T data;

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
