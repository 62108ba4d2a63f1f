/*
 * Sets up the Umeng SDK for MobclickHelper: preInit calls UMConfigure.preInit with a null key and
 * channel, and init calls the full UMConfigure.init and registers WeChat.
 */
package com.cms.newpay.um;

import android.content.Context;
import android.text.TextUtils;

import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.utils.ManifestUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * 友盟分享登陆辅助类
 */
@SuppressWarnings("unused")
class ShareLoginHelper {

    static void init(Context context) {
        // The app key comes from DataHelper's config and the channel from the UMENG_CHANNEL
        // manifest metadata, the same source MobclickHelper.getChannel reads.
        UMConfigure.init(context,
                DataHelper.getInstance().getConfig().UMENG_APPKEY,
                ManifestUtils.getMetaData("UMENG_CHANNEL"),
                // 设备类型，1=手机；2=平板
                UMConfigure.DEVICE_TYPE_PHONE,
                "");

        String wechatAppId = DataHelper.getInstance()
                .getConfig()
                .PAY_WX_APPID;
        String wechatSecret = DataHelper.getInstance()
                .getConfig()
                .PAY_WX_SECRET;

        //微信
        if (!TextUtils.isEmpty(wechatAppId)){
            // WeChat is registered only when an app id is set; the secret is passed as it is.
            PlatformConfig.setWeixin(wechatAppId, wechatSecret);
        }

    }

    static void preInit(Context context) {
        UMConfigure.preInit(context, null, null);
    }
}
