/*
 * Receives WeChat pay results: onCreate hands the intent to the SDK under Pay's WeChat pay id and
 * closes the screen, while onResp reduces the error code to one of three strings for Pay.
 */
package com.quavinia.laichen.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.cms.newpay.pay.Pay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Started by WeChat with the result of a payment.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Pay.getWxPayId()).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // ERR_OK maps to "success", a user cancel to "nopay", and every other code, failures and
        // unknown ones alike, to "fail".
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Pay.getInstance().handleWxResult("success");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Pay.getInstance().handleWxResult("nopay");
        } else {
            Pay.getInstance().handleWxResult("fail");
        }
    }
}
