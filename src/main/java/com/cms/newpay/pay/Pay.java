/*
 * Starts Alipay or WeChat payments and reports the outcome to one shared IPayCallBack set through
 * setPayCallBack. Alipay runs payV2 on a background thread and hands the result status to
 * onResult. WeChat sends a PayReq, and its outcome arrives later through handleWxResult. A
 * reported success does not call onSuccess directly: startPolling schedules checkPayRunnable,
 * which rechecks login and membership through UserManger once a second. The WeChat app id is kept
 * in SpUtil so getWxPayId can return it later.
 */
package com.cms.newpay.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cms.newpay.helper.UserManger;
import com.syrifen.liblibrary.db.sp.SpUtil;
import com.syrifen.liblibrary.run.RunnableAsync;
import com.syrifen.liblibrary.run.RunnableCallback;
import com.syrifen.liblibrary.ui.mo.LibCallback1;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 支付工具类
 */
public class Pay {

    /**
     * Created lazily by getInstance. The callback and retry counter live on this single instance,
     * so concurrent payments share them.
     */
    private static Pay instance;

    private IPayCallBack payCallBack;

    /**
     * Counts polling runs since the last startPolling. It is reset to 0 there, so each payment
     * gets its own retry budget.
     */
    private int retryCount;
    // 每秒轮询一次会员状态，超过3次直接回调成功
    private final Runnable checkPayRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: after startPolling, the first run makes retryCount 1 and checks membership.
            // A run that makes it 4 skips the check and reports success.
            retryCount++;
            if (retryCount > 3) {
                if (payCallBack != null) {
                    payCallBack.onSuccess();
                }
            } else {
                UserManger.getInstance().checkLogin(new LibCallback1<Boolean>() {
                    @Override
                    public void onCallback(Boolean aBoolean) {
                        // Success needs both the callback's flag and isMember. Otherwise the same
                        // runnable is posted again one second later.
                        if (aBoolean && UserManger.getInstance().isMember()) {
                            if (payCallBack != null) {
                                payCallBack.onSuccess();
                            }
                        } else {
                            HanderUtils.postDelayed(checkPayRunnable, 1000L);
                        }
                    }
                });
            }
        }
    };

    private void startPolling() {
        retryCount = 0;
        HanderUtils.postDelayed(checkPayRunnable, 1000L);
    }

    /**
     * 单例
     */
    public static Pay getInstance() {
        if (instance == null) {
            synchronized (Pay.class) {
                if (instance == null) {
                    instance = new Pay();
                }
            }
        }
        return instance;
    }

    /**
     * 支付宝
     *
     * @param payInfoBean
     *         支付信息
     */
    public void payAli(Activity activity, PayInfoBean payInfoBean) {
        // 异步调用
        new Thread(new RunnableAsync(new RunnableCallback<String>() {
            /**
             * 回调数据
             */
            @Override
            public void onResult(String data) {
                // Without a registered callback, the result is dropped and no polling starts.
                if (payCallBack != null) {
                    if (TextUtils.equals(data, "9000")) {
                        //支付成功
                        startPolling();
                    } else {
                        payCallBack.onFailure(data + "");
                    }
                }
            }

            /**
             * 执行
             */
            @Override
            public String doInBackground() {
                PayTask alipay = new PayTask(activity);
                // Runs on the worker thread started above. The raw result map is logged, and only
                // its status string is returned to onResult.
                Map<String, String> result = alipay.payV2(payInfoBean.getBody(), true);
                LogUtils.log("aliPay ==> " + result.toString());
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                return resultStatus;
            }
        })).start();
    }

    /**
     * Maps the WeChat result type: "success" starts polling, "nopay" fails with 1012 and any other
     * value fails with 1013. Nothing happens without a callback, and type must be non-null because
     * equals is called on it.
     */
    public void handleWxResult(String type) {
        if (payCallBack != null) {
            if (type.equals("success")) {
                startPolling();
            } else if (type.equals("nopay")) {
                payCallBack.onFailure("1012");
            } else {
                payCallBack.onFailure("1013");
            }
        }
    }

    /**
     * 微信支付
     */
    public void payWechat(final Context context, PayInfoBean.ParameterBean parameter) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, null);
            // Saved before the request is built, so getWxPayId returns this app id afterwards even
            // if sending fails.
            saveWxPayId(parameter.getAppid());
            PayReq req = new PayReq();
            req.appId = parameter.getAppid();
            req.partnerId = parameter.getPartnerid();
            req.prepayId = parameter.getPrepayid();
            req.packageValue = parameter.getPackageX();
            req.nonceStr = parameter.getNoncestr();
            req.timeStamp = parameter.getTimestamp();
            req.sign = parameter.getSign();
            api.registerApp(req.appId);
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            if (payCallBack != null) {
                payCallBack.onFailure(e.getMessage());
            }
        }
    }


    public static String getWxPayId() {
        return SpUtil.getString("wxPayid", "id_key", "");
    }

    private static void saveWxPayId(String id) {
        SpUtil.putString("wxPayid", "id_key", id);
    }

    public void setPayCallBack(IPayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }
}
