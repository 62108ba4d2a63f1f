/*
 * Shows a privacy consent dialog whose message is assembled once, in init, into a
 * SpannableStringBuilder. The message holds fixed Chinese paragraphs with the app name, two orange
 * clickable links that open the service agreement and privacy policy URLs from the DataHelper
 * config in H5Activity, and two places where callers can insert their own text. OnPrivacyCallback2
 * adds extra paragraphs after the second numbered item. OnPrivacyCallback adds text after the
 * "needed when using features" phrase and also receives both button clicks. Both callbacks must be
 * set before init runs, since the text is never rebuilt.
 */
package com.cms.newpay.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.cms.newpay.R;
import com.cms.newpay.ui.H5Activity;
import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.helper.SpannableStringHenler;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

public class PrivacyDialog extends BaseDialog {
    
    private TextView contentView;
    private OnPrivacyCallback callback;
    private SpannableStringBuilder content;
    private OnPrivacyCallback2 callback2;
    
    @Override
    protected void init() {
        content = new SpannableStringBuilder();
        content.append("感谢您下载");
        content.append(mContext.getString(R.string.app_name));
        content.append("!\n");
        content.append("我们非常重视您的个人信息和隐私保护。为更好地保障您的个人权益，在使用我们产品前，请务必审慎阅读、充分理解");
        content.append(mContext.getString(R.string.app_name));
        // The link handlers cast mContext to Activity, so this dialog must be created with an
        // Activity context for the links to open.
        SpannableStringHenler.appendClickSpan(content, "《用户服务协议》", Color.parseColor("#f7600d"), new SpannableStringHenler.SpannableStringClickListener() {
            @Override
            public void onClick() {
                UiHelper.with((Activity) mContext)
                        .putExtra("key_url", DataHelper.getInstance().getConfig().XIEYI)
                        .putExtra("key_title", "用户服务协议")
                        .start(H5Activity.class);
            }
        });
        content.append("、");
        SpannableStringHenler.appendClickSpan(content, "《隐私政策》", Color.parseColor("#f7600d"), new SpannableStringHenler.SpannableStringClickListener() {
            @Override
            public void onClick() {
                UiHelper.with((Activity) mContext)
                        .putExtra("key_url", DataHelper.getInstance().getConfig().ZHEENGCE)
                        .putExtra("key_title", "隐私政策")
                        .start(H5Activity.class);
            }
        });
        content.append("各条款，我们会按照上述政策收集、存储、保护和使用您的个人信息和权限使用。\n");
        content.append("基于您的明示授权，我们会在您同意之后获取设备信息" +
                "(通过GetConnectionInfo方法获取WIFI状态/参数/列表；通过GetSSID获取ssid；" +
                "通过android开放的方法获取IMEI/MAC/Android ID/IDFA/软件安装列表等),用于数据统计。\n");
        content.append("在软件使用过程中：\n" +
                "1.我们需要获取软件安装列表用于支付分享时判断您的手机是否安装对应的软件和广告业务的开展；\n");
        content.append("2.我们需要获取软件MAC地址、网络信息，IMEI，IMSI，Android ID，硬件序列号，ICCID，SSID，BSSID，OAID，传感器信息，网络类型，运营商信息，WIFI状态/参数/列表，设备品牌，设备型号等设备信息用于简单的数据统计与数据交互。\n");
        // Optional hook; with no callback2 the text moves straight on to the device-identifier
        // sentence.
        if (callback2 != null) {
            callback2.appendExtraContent(content);
        }
        content.append("其中Android ID，MAC地址作为设备标识，会在每次进入特定功能页面至少收集1次；");
        content.append("软件安装列表在特定功能时才会使用。\n");
        content.append("在使用功能时需要");
        // Without callback, the sentence that starts with the "needed when using features" phrase
        // has nothing after it and runs straight into the right-to-refuse sentence.
        if (callback != null) {
            callback.appendContent(content);
        }
        content.append("您有权拒绝授权。更多详情敬请参阅上述条款。\n");
        content.append("如您同意，请点击\"同意\"开始接收我们的服务。");
        contentView = findViewById(R.id.dlg_content);
        SpannableStringHenler.enableClickSpan(contentView);
        contentView.setLinksClickable(true);
        contentView.setText(content);
        setOnClickListener(R.id.dlg_left_btn);
        setOnClickListener(R.id.dlg_right_btn);
        cancelable(false);
        setCenter(0.75F);
    }

    @Override
    public void onClick(View v) {
        // Neither button dismisses the dialog here; each callback gets the dialog and decides
        // whether to close it. With no callback set, clicks do nothing.
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.dlg_left_btn) {
            callback.onLeftClick(this);
        } else if (v.getId() == R.id.dlg_right_btn) {
            callback.onRightClick(this);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.api_pay_dialog_privacy;
    }

    public PrivacyDialog(@NonNull Context context) {
        super(context);
    }

    public PrivacyDialog setCallback(OnPrivacyCallback callback) {
        this.callback = callback;
        return this;
    }

    public PrivacyDialog setCallback2(OnPrivacyCallback2 callback2) {
        this.callback2 = callback2;
        return this;
    }

    /**
     * appendContent is called during init, before any click, so it must be ready when the dialog
     * is built.
     */
    public interface OnPrivacyCallback {
        void onLeftClick(PrivacyDialog dialog);
        void onRightClick(PrivacyDialog dialog);
        void appendContent(SpannableStringBuilder content);
    }

    public interface OnPrivacyCallback2 {
        /**
         * 添加额外的隐私内容
         */
        void appendExtraContent(SpannableStringBuilder content);
    }
}
