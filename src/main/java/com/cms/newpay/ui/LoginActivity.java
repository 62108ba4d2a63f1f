/*
 * Shows a login screen offering WeChat or phone login behind an agreement checkbox. A WeChat
 * click, accepted only when the checkbox is selected, shows the loading dialog and starts WxLogin.
 * Its listener dismisses the dialog on cancel or error, and on completion it sends the auth code
 * to ApiManager.loginWithWechat. A successful response becomes a UserBean stored through
 * UserManger. Phone login opens LoginPhoneActivity for a result, and this screen closes when that
 * screen returns RESULT_OK.
 */
package com.cms.newpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.cms.newpay.R;
import com.cms.newpay.api.ApiErrorCallback;
import com.cms.newpay.api.ApiManager;
import com.cms.newpay.api.ApiStateCallback;
import com.cms.newpay.api.bean.BaseBean;
import com.cms.newpay.api.bean.LoginBean;
import com.cms.newpay.helper.UserBean;
import com.cms.newpay.helper.UserManger;
import com.cms.newpay.um.login.AuthModel;
import com.cms.newpay.um.login.LoginListener;
import com.cms.newpay.um.login.WxLogin;
import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    /**
     * initClick uses this field and agreeView, both set in initView, so initView must have run
     * before initClick.
     */
    private WxLogin wxLogin;

    /**
     * Its selected state is the agreement flag: tapping it toggles the state, and the WeChat login
     * branch reads it.
     */
    private View agreeView;

    @Override
    protected void initClick() {
        setOnClickListener(R.id.apiWxLogin);
        setOnClickListener(R.id.apiPhoneLogin);
        setOnClickListener(agreeView);
        setOnClickListener(R.id.tv_agreement);
        setOnClickListener(R.id.tv_protocol);
        setOnClickListener(R.id.apiBack);
        wxLogin.setLoginListener(new LoginListener() {
            @Override
            public void onCancel() {
                getLoading().dismiss(null);
                ToastUtils.show("登录被取消！");
            }

            @Override
            public void onError() {
                getLoading().dismiss(null);
                ToastUtils.show("登录失败！");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(AuthModel model) {
                // Only the authorization code from the model is passed on to the server login
                // request.
                requestLogin(model.code);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.api_login_activity;
    }

    @Override
    protected void initView() {
        agreeView = findViewById(R.id.iv_agree);
        wxLogin = new WxLogin(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 100 matches the phone login started in onClick, so this screen
                // closes once that screen returns RESULT_OK.
                case 100:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_agree) {
            v.setSelected(!v.isSelected());
        } else if (v.getId() == R.id.apiWxLogin) {
            if (agreeView.isSelected()) {
                getLoading().show(null);
                wxLogin.login();
            } else {
                ToastUtils.show("请先同意服务协议和隐私政策！");
            }
        } else if (v.getId() == R.id.apiPhoneLogin) {
            // Started with request code 100 so that onActivityResult can recognize its result.
            UiHelper.with(this)
                    .requestCode(100)
                    .start(LoginPhoneActivity.class);
        } else if (v.getId() == R.id.tv_agreement) {
            // Both document links open H5Activity with a title and a URL taken from the shared
            // config fields XIEYI and ZHEENGCE.
            UiHelper.with(this)
                    .putExtra("key_title", "用户协议")
                    .putExtra("key_url", DataHelper.getInstance().getConfig().XIEYI)
                    .start(H5Activity.class);
        } else if (v.getId() == R.id.tv_protocol) {
            UiHelper.with(this)
                    .putExtra("key_title", "隐私政策")
                    .putExtra("key_url", DataHelper.getInstance().getConfig().ZHEENGCE)
                    .start(H5Activity.class);
        } else if (v.getId() == R.id.apiBack) {
            finish();
        }
    }

    private void requestLogin(String code) {
        ApiManager.loginWithWechat(code, new ApiErrorCallback<BaseBean<LoginBean>>() {
            @Override
            public void showNetworkError(Throwable e) {
                // Keeps the base error handling, then dismisses the loading dialog that was shown
                // when the WeChat login began.
                super.showNetworkError(e);
                getLoading().dismiss(null);
            }

            @Override
            public void handle(BaseBean<LoginBean> data, ApiStateCallback state) {
                if (state.isSuccess()) {
                    // Only the token, nickname and user id are filled, and userId is turned into a
                    // string by concatenation. Membership fields stay null, so isMember reports
                    // false until a later save sets them.
                    UserBean userBean = new UserBean();
                    userBean.token = data.getData().getAccessToken();
                    userBean.userName = data.getData().getUserInfo().getNickname();
                    userBean.userId = data.getData().getUserInfo().getUserId() + "";
                    UserManger.getInstance().saveUserBean(userBean);
                }
            }
        });
    }
}
