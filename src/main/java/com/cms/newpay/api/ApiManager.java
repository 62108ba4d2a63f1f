/*
 * Sends the app's API requests and hands each parsed BaseBean reply to a caller's callback,
 * together with an ApiStateCallback bound to that reply. The public methods build a body map or a
 * URL and call the shared Retrofit service. Observable endpoints go through subscribeObservable
 * and Call endpoints through enqueueCall. Both paths report errors through showNetworkError, and
 * only when the callback extends ApiErrorCallback.
 */
package com.cms.newpay.api;

import android.os.Build;

import com.cms.newpay.api.bean.BaseBean;
import com.cms.newpay.api.bean.CheckUpdateBean;
import com.cms.newpay.api.bean.CreateOrderBean;
import com.cms.newpay.api.bean.LoginBean;
import com.cms.newpay.api.bean.ProductBean;
import com.cms.newpay.api.bean.UserInfoBean;
import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.http.server.HttpServer;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ApiManager {

    private static final int UP_HTTP_READ_TIME = 30;

    private static final int HTTP_WRITE_TIME = 30;
    private static final int HTTP_CONNECT_TIME = 60;

    /**
     * Passes 30, 30 and 60 to TimeBuild; how these values are applied is up to HttpServer.
     */
    private static final HttpServer.TimeBuild UP_TIME_BUILD = new HttpServer.TimeBuild(UP_HTTP_READ_TIME, HTTP_WRITE_TIME, HTTP_CONNECT_TIME);

    /**
     * Built once when the class loads, with ApiHttpInterceptor attached, so every request from the
     * methods below is signed and gets the token header when one is stored.
     */
    private static final ApiService apiService = HttpSir.create(ApiService.class, Urls.BASE_URL, UP_TIME_BUILD, new ApiHttpInterceptor());

    /**
     * 检查更新
     */
    public static void checkUpdate(String versionCode, ApiErrorCallback<BaseBean<CheckUpdateBean>> callback) {
        // Entries are sent as the request body; when that body reaches the interceptor as a JSON
        // object, each top-level field is also signed.
        Map<String, Object> body = new HashMap<>();
        body.put("currentVersionCode", versionCode);
        body.put("model", Build.MODEL);
        body.put("uniqueIdentifier", Utils.getUniqueId(LibUtils.getContext()));
        subscribeObservable(apiService.checkUpdate(body), callback);
    }

    /**
     * 创建订单
     */
    public static void createOrder(int productId, String paymentMethodType, ApiErrorCallback<BaseBean<CreateOrderBean>> callback) {
        Map<String, Object> body = new HashMap<>();
        // productId is sent under memberLevelId, and the remark is always the same fixed text.
        body.put("memberLevelId", productId);
        body.put("paymentMethod", paymentMethodType);
        body.put("userModel", Build.MODEL);
        body.put("remark", "月会员");
        subscribeObservable(apiService.createOrder(body), callback);
    }

    /**
     * 登录
     */
    public static void loginWithWechat(String code, ApiErrorCallback<BaseBean<LoginBean>> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("model", Build.MODEL);
        body.put("uniqueIdentifier", Utils.getUniqueId(LibUtils.getContext()));
        subscribeObservable(apiService.loginWithWechat(body), callback);
    }

    /**
     * 获取产品列表
     */
    public static void getProductList(ApiErrorCallback<BaseBean<List<ProductBean>>> callback) {
        // The whole URL is built here because getProductList takes it through @Url; with a product
        // id of 42 it is PRODUCT_LIST_URL_PREFIX followed by 42.
        String productId = DataHelper.getInstance().getConfig().PRODUCT_ID;
        enqueueCall(apiService.getProductList(Urls.PRODUCT_LIST_URL_PREFIX + productId), callback);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(ApiErrorCallback<BaseBean<UserInfoBean>> callback) {
        enqueueCall(apiService.getUserInfo(), callback);
    }

    private static <T> void subscribeObservable(Observable<BaseBean<T>> observable, ApiCallback<BaseBean<T>> callback) {
        // Work runs on the io scheduler and results come back on the Android main thread, so
        // callbacks may touch views and show toasts.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<T>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull BaseBean<T> bean) {
                        if (callback != null) {
                            // Bound to this one bean, so toastIfSuccess and toastIfFailure show
                            // its message only when its success flag matches.
                            ApiStateCallback apiStateCallback = new ApiStateCallback() {
                                @Override
                                public void toastIfSuccess() {
                                    if (isSuccess()) {
                                        ToastUtils.show(bean.getMessage());
                                    }
                                }

                                @Override
                                public void toastIfFailure() {
                                    if (!isSuccess()) {
                                        ToastUtils.show(bean.getMessage());
                                    }
                                }

                                @Override
                                public boolean isSuccess() {
                                    return bean.isSuccess();
                                }
                            };
                            // An exception from handle is logged and passed to onError, so the
                            // caller's showNetworkError runs just as for a failed request.
                            try {
                                callback.handle(bean, apiStateCallback);
                            } catch (Exception e) {
                                e.printStackTrace();
                                onError(e);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // A plain ApiCallback that does not extend ApiErrorCallback gets no error
                        // call; the error is only printed.
                        if (callback != null && callback instanceof ApiErrorCallback) {
                            ((ApiErrorCallback) callback).showNetworkError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Used for Call endpoints; unlike subscribeObservable, no scheduler is chosen here, so the
     * callback runs on whatever thread the Call delivers on.
     */
    private static <T> void enqueueCall(Call<BaseBean<T>> call, ApiCallback<BaseBean<T>> callback) {
        call.enqueue(new Callback<BaseBean<T>>() {
            @Override
            public void onResponse(Call<BaseBean<T>> call, Response<BaseBean<T>> response) {
                // Non-2xx replies also arrive here, with a null body: they are reported as failures.
                if (response.body() == null) {
                    // HttpException wraps the response, so showNetworkError can read its status
                    // code.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (callback != null) {
                    // An exception thrown by handle here is not caught, unlike on the observable
                    // path.
                    callback.handle(response.body(), new ApiStateCallback() {
                        @Override
                        public void toastIfSuccess() {
                            if (isSuccess()) {
                                ToastUtils.show(response.body().getMessage());
                            }
                        }

                        @Override
                        public void toastIfFailure() {
                            if (!isSuccess()) {
                                ToastUtils.show(response.body().getMessage());
                            }
                        }

                        @Override
                        public boolean isSuccess() {
                            // Reads response.body() on each call; it is non-null here because the
                            // null case returned above.
                            return response.body().isSuccess();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BaseBean<T>> call, Throwable t) {
                // Transport failures, and HTTP error statuses passed on from onResponse.
                if (callback != null && callback instanceof ApiErrorCallback) {
                    ((ApiErrorCallback) callback).showNetworkError(t);
                }
            }
        });
    }

}
