/*
 * Receives WeChat's replies in a screen that closes at once: onCreate hands its starting intent to
 * the WeChat SDK, which dispatches to onReq or onResp, and then finishes.
 */
package com.quavinia.laichen.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.cms.newpay.um.login.WxLogin;
import com.syrifen.liblibrary.helper.DataHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Started by WeChat with its reply to a login or share request.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, DataHelper.getInstance().getConfig().PAY_WX_APPID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Share replies are not SendAuth.Resp and are dropped here, so only login replies reach
        // WxLogin.
        if (resp instanceof SendAuth.Resp) {
            WxLogin.onResp(resp);
        }
    }
}
