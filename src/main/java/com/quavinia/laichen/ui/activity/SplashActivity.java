package com.quavinia.laichen.ui.activity;

import android.text.SpannableStringBuilder;

import com.quavinia.laichen.R;
import com.quavinia.laichen.helper.SpHelper;
import com.quavinia.laichen.ui.App;
import com.cms.newpay.ui.dialog.PrivacyDialog;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.HanderUtils;

@BindLayout(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {
    private void showProtrol() {
        new PrivacyDialog(this).setCallback(new PrivacyDialog.OnPrivacyCallback() {
            @Override
            public void onLeftClick(PrivacyDialog dialog) {
                dialog.dismiss();
                // Declining closes the splash without initializing, and the first-run mark is left
                // unset.
                SplashActivity.this.finish();
            }

            @Override
            public void onRightClick(PrivacyDialog dialog) {
                // The first run is marked done only on acceptance, so a declined dialog shows
                // again on the next launch.
                SpHelper.markNotFirst();
                ((App) getApplication()).startInit();
                dialog.dismiss();
                SpHelper.isFirstRun = true;
                toMain();
            }

            @Override
            public void appendContent(SpannableStringBuilder textBuilder) {
                textBuilder.append("通讯录权限(获取通讯录信息，用于选择发送短信的人) ，");
            }
        }).show();
    }

    private void toMain() {
        UiHelper.with(SplashActivity.this).finishCurrent().start(MainActivity.class);
    }

    @Override
    protected void initView() {
        // The agreement and policy pages are set to bundled asset files before either branch
        // below, so they are in place whether or not the privacy dialog shows.
        DataHelper.getInstance().getConfig().XIEYI = "file:android_asset/yhxy.html";
        DataHelper.getInstance().getConfig().ZHEENGCE = "file:android_asset/yszc.html";
        DataHelper.getInstance().getConfig().SFMESSAGE = "file:android_asset/sanfang.html";
        DataHelper.getInstance().getConfig().ERTYINSI = "file:android_asset/ertong.html";
        // On later launches, init starts at once and the main screen follows after 1.5 s; on the
        // first launch nothing is initialized until the dialog is accepted.
        if (!SpHelper.isFirst()) {
            ((App) getApplication()).startInit();
            SpHelper.isFirstRun = false;
            HanderUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toMain();
                }
            }, 1500l);
        } else {
            showProtrol();
        }
    }
}
