/*
 * Holds the server base address and the endpoint paths that ApiService resolves against it.
 */
package com.cms.newpay.api;

public class Urls {
    public static final String BASE_URL = System.getProperty("laichen.baseUrl", "https://api-server.example/api/");

    //登录
    public static final String LOGIN_PATH = "auth/login/wechat";
    //检查更新
    public static final String CHECK_UPDATE_PATH = "version-update/check";
    //创建订单
    public static final String CREATE_ORDER_PATH = "payment/create-order";

    //获取用户信息
    public static final String USER_INFO_PATH = "user/info";

    /**
     * Absolute, since getProductList passes a whole URL; the product id is appended to it.
     */
    public static final String PRODUCT_LIST_URL_PREFIX = Urls.BASE_URL + "member-level/product/";
}
