package com.cms.newpay.pay;

public interface IPayCallBack {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     *
     * @param err
     *         错误消息
     */
    void onFailure(String err);
}
