/*
 * Declares the Retrofit endpoints used by ApiManager. The three POST methods take a map that
 * becomes the request body and return an Observable, while the two GET methods return a Call for
 * enqueueing.
 */
package com.cms.newpay.api;

import com.cms.newpay.api.bean.BaseBean;
import com.cms.newpay.api.bean.CheckUpdateBean;
import com.cms.newpay.api.bean.CreateOrderBean;
import com.cms.newpay.api.bean.LoginBean;
import com.cms.newpay.api.bean.ProductBean;
import com.cms.newpay.api.bean.UserInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 获取产品列表
     */

    @GET
    Call<BaseBean<List<ProductBean>>> getProductList(@Url String url);

    /**
     * 创建订单
     */
    @POST(Urls.CREATE_ORDER_PATH)
    Observable<BaseBean<CreateOrderBean>> createOrder(@Body Map<String, Object> body);

    /**
     * 登录
     */
    @POST(Urls.LOGIN_PATH)
    Observable<BaseBean<LoginBean>> loginWithWechat(@Body Map<String, Object> body);

    /**
     * 检查更新
     */
    @POST(Urls.CHECK_UPDATE_PATH)
    Observable<BaseBean<CheckUpdateBean>> checkUpdate(@Body Map<String, Object> body);

    /**
     * 获取用户信息
     */
    @GET(Urls.USER_INFO_PATH)
    Call<BaseBean<UserInfoBean>> getUserInfo();

}
