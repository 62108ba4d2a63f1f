/*
 * Shows a phone login form that checks the agreement checkbox, phone number and code, and links to
 * the agreement pages through H5Activity. Views are looked up in initView and wired in initClick,
 * which passes agreeView and codeButton directly, so initView must run first. The login and code
 * buttons both end by showing the loading dialog once their checks pass.
 */
package com.cms.newpay.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cms.newpay.R;
import com.cms.newpay.ui.widget.CountdownButton;
import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;

/**
 * 登录界面
 */
public class LoginPhoneActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText codeEdit;

    private CountdownButton codeButton;

    /**
     * Its selected state is the agreement flag. Login is refused with a toast until it is
     * selected.
     */
    private View agreeView;

    @Override
    protected int getLayout() {
        return R.layout.api_login_phone_activity;
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.apiBack);
        setOnClickListener(R.id.llToLogin);
        setOnClickListener(R.id.tv_agreement);
        setOnClickListener(R.id.tv_protocol);
        setOnClickListener(agreeView);
        setOnClickListener(codeButton);
    }

    @Override
    protected void initView() {
        phoneEdit = findViewById(R.id.etPhone);
        codeEdit = findViewById(R.id.etCode);
        codeButton = findViewById(R.id.cbToCode);
        agreeView = findViewById(R.id.iv_agree);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.apiBack) {
            finish();
        } else if (v.getId() == R.id.llToLogin) {
            // Checks run in the order agreement, phone, then code. Each failure returns after one
            // toast, so only the first problem is shown.
            if (!agreeView.isSelected()) {
                ToastUtils.show("请先同意服务协议和隐私政策！");
                return;
            }
            final String phone = phoneEdit.getText().toString();
            final String code = codeEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show("请输入手机号！");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show("请输入验证码！");
                return;
            }

            getLoading().show(null);

        } else if (v.getId() == R.id.tv_agreement) {
            UiHelper.with(this)
                    .putExtra("key_title", "用户协议")
                    .putExtra("key_url", DataHelper.getInstance().getConfig().XIEYI)
                    .start(H5Activity.class);
        } else if (v.getId() == R.id.tv_protocol) {
            UiHelper.with(this)
                    .putExtra("key_title", "隐私政策")
                    .putExtra("key_url", DataHelper.getInstance().getConfig().ZHEENGCE)
                    .start(H5Activity.class);
        } else if (v.getId() == R.id.iv_agree) {
            // Same toggle as in LoginActivity. The state lives only on the view.
            v.setSelected(!v.isSelected());
        } else if (v.getId() == R.id.cbToCode) {
            // Requesting a code needs only a phone number. The agreement checkbox is not checked
            // on this path.
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                ToastUtils.show("请输入手机号！");
                return;
            }
            getLoading().show(null);
        }
    }
}
