/*
 * Routes app launch through either a first-run consent step or a direct start. initView first
 * points four shared config entries at local asset HTML pages. On a returning run it starts app
 * initialization and moves to MainActivity after 1.5 seconds. On a first run it shows a privacy
 * dialog: declining closes the splash, while accepting records the run, starts initialization and
 * moves on. The static SpHelper.isFirstRun is set on both paths to say which one this launch took.
 */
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
                SplashActivity.this.finish();
            }

            @Override
            public void onRightClick(PrivacyDialog dialog) {
                // The run is marked before init, so the next launch takes the direct path in
                // initView.
                SpHelper.markNotFirst();
                ((App) getApplication()).startInit();
                dialog.dismiss();
                // True here marks a launch that came through consent, while the returning path
                // sets it to false.
                SpHelper.isFirstRun = true;
                toMain();
            }

            @Override
            public void appendContent(SpannableStringBuilder textBuilder) {
                // Adds a contacts-permission clause to the dialog's body text.
                textBuilder.append("通讯录权限(获取通讯录信息，用于选择发送短信的人) ，");
            }
        }).show();
    }

    private void toMain() {
        // finishCurrent() is chained before start, so the splash is closed as MainActivity opens.
        UiHelper.with(SplashActivity.this).finishCurrent().start(MainActivity.class);
    }

    @Override
    protected void initView() {
        // These are set before the branch so both paths and the privacy dialog see the asset
        // addresses.
        DataHelper.getInstance().getConfig().XIEYI = "file:android_asset/yhxy.html";
        DataHelper.getInstance().getConfig().ZHEENGCE = "file:android_asset/yszc.html";
        DataHelper.getInstance().getConfig().SFMESSAGE = "file:android_asset/sanfang.html";
        DataHelper.getInstance().getConfig().ERTYINSI = "file:android_asset/ertong.html";
        // On a first run startInit is held back until the user accepts in the dialog.
        if (!SpHelper.isFirst()) {
            ((App) getApplication()).startInit();
            SpHelper.isFirstRun = false;
            // Waits 1500 ms on the splash before moving on.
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
