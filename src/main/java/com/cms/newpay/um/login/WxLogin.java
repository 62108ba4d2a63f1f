/*
 * Runs a WeChat login round trip: the constructor registers the configured app id, login sends an
 * auth request, and the reply later arrives through the static onResp, which turns it into
 * onComplete, onCancel or onError.
 */
package com.cms.newpay.um.login;

import android.app.Activity;

import com.syrifen.liblibrary.helper.DataHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login: sends the auth request to WeChat; WeChat answers through WXEntryActivity, which
 * hands the reply to onResp.
 */
public class WxLogin {

    /**
     * Static so that onResp, called from another activity, reaches the listener set by the last
     * WxLogin used.
     */
    private static LoginListener loginListener;
    private final IWXAPI api;

    public WxLogin(Activity activity) {
        String appId = DataHelper.getInstance().getConfig().PAY_WX_APPID;
        api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
    }

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    /**
     * setLoginListener must be called first, or onStart throws on a null listener.
     */
    public void login() {
        loginListener.onStart();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // false when WeChat is not installed
        if (!api.sendReq(req)) {
            loginListener.onError();
        }
    }

    public static void onResp(BaseResp resp) {
        if (loginListener == null) {
            return;
        }
        // On success the reply is cast to SendAuth.Resp to read its code; any other non-cancel
        // code counts as an error.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            AuthModel model = new AuthModel();
            model.code = ((SendAuth.Resp) resp).code;
            loginListener.onComplete(model);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            loginListener.onCancel();
        } else {
            loginListener.onError();
        }
    }
}
