/*
 * Keeps the current UserBean in a process-wide singleton, loading it lazily from SpUtil storage on
 * first read and writing it back on every save. Login state comes from the token alone, and
 * getToken, isLogin and isMember all go through loadUserBean first. Logout replaces the bean with
 * an empty one, persists it and posts LOGOUT_ACTION on RxBus. The constructor registers a network
 * callback, so checkLogin runs without a callback whenever the network becomes available.
 */
package com.cms.newpay.helper;

import android.text.TextUtils;

import com.syrifen.liblibrary.db.sp.SpUtil;
import com.syrifen.liblibrary.http.rx.RxBus;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.singleton.Singleton;
import com.syrifen.liblibrary.ui.mo.LibCallback1;

public class UserManger {

    public final static String LOGIN_ACTION = "user_login";
    public final static String LOGOUT_ACTION = "user_login_out";

    private final static String SP_NAME = "user_sp_name";
    private final static String SP_KEY = "user_key";

    private final static Singleton<UserManger> INSTANCE = new Singleton<UserManger>() {
        @Override
        protected UserManger create() {
            return new UserManger();
        }
    };

    private UserBean userBean;


    private NetWorkUtils.NetWorkCallback netWorkCallback = new NetWorkUtils.NetWorkCallback() {
        @Override
        public void onNetworkChanged(boolean networkAvailable) {
            if (networkAvailable) {
                checkLogin(null);
            }
        }
    };

    /**
     * Reads storage only while the cached bean is null. If nothing is stored, an empty bean is
     * used, so later reads see empty fields instead of failing.
     */
    private void loadUserBean() {
        if (userBean == null) {
            userBean = (UserBean) SpUtil.getObject(SP_NAME, SP_KEY);
            if (userBean == null) {
                userBean = new UserBean();
            }
        }
    }

    /**
     * Calls back only when not logged in, passing false. When a token exists, the callback is not
     * invoked at all.
     */
    public void checkLogin(LibCallback1<Boolean> callback) {
        if (!isLogin()) {
            if (callback != null) {
                callback.onCallback(false);
            }
        }
    }

    public String getToken() {
        loadUserBean();
        if (TextUtils.isEmpty(userBean.token)) {
            return "";
        }
        return userBean.token;
    }

    public UserBean getUserBean() {
        loadUserBean();
        return userBean;
    }

    public boolean isMember() {
        loadUserBean();
        return TextUtils.equals(userBean.membership, "1");
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public void logout() {
        userBean = new UserBean();
        saveUserBean(userBean);
        RxBus.getInstance().post(LOGOUT_ACTION);
    }

    public void saveUserBean(UserBean userBean) {
        this.userBean = userBean;
        SpUtil.putObject(userBean, SP_NAME, SP_KEY);
    }

    private UserManger() {
        NetWorkUtils.addCallback(netWorkCallback);
    }

    public static UserManger getInstance() {
        return INSTANCE.get();
    }
}
