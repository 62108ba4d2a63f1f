/*
 * Shares plain text to WeChat: each call builds and registers its own API object with the
 * configured app id, then sends a text message aimed at a chat session.
 */
package com.cms.newpay.utils;

import android.content.Context;

import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareUtils {

    /**
     * Sends the text to a WeChat chat the user picks in WeChat.
     */
    public static void shareTextToWx(Context context, String text) {
        String appId = DataHelper.getInstance().getConfig().PAY_WX_APPID;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time stamp makes the transaction tag differ between calls made in different
        // milliseconds.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // sendReq returns false when the request cannot reach WeChat, so the toast asks the user
        // to install WeChat first.
        if (!api.sendReq(req)) {
            ToastUtils.show("请先安装微信");
        }
    }
}
