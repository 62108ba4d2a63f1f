/*
 * Shows one web page in a screen with a title bar: getLayout supplies the layout, and initView
 * takes both the title and the address from the starting intent.
 */
package com.cms.newpay.ui;

import android.webkit.WebView;

import com.cms.newpay.R;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.ui.act.BaseActivity;

/**
 * Web page from extra key_url under the title key_title.
 */
@BindAction(actionNead = true)
public class H5Activity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.api_h5_activity;
    }

    @Override
    protected void initView() {
        setActionTitle(getIntent().getStringExtra("key_title"));
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("key_url"));
    }
}
