/*
 * Shows an about screen. BaseActivity inflates api_pay_activity_about, and initView sets the title
 * and fills tvCode with the version name from Utils.getVersionName.
 */
package com.cms.newpay.ui;

import android.widget.TextView;

import com.cms.newpay.R;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.Utils;

/**
 * 关于我们
 */
@BindAction(actionNead = true)
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.api_pay_activity_about;
    }

    @Override
    protected void initView() {
        setActionTitle("关于");
        ((TextView) findViewById(R.id.tvCode)).setText(Utils.getVersionName());
    }
}
