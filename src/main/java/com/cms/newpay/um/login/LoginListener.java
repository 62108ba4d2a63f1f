/*
 * Callbacks from WxLogin: onStart on sending, then one outcome call.
 */
package com.cms.newpay.um.login;

public interface LoginListener {
    void onCancel();

    void onError();

    void onStart();

    void onComplete(AuthModel model);
}
