/*
 * Adds signing and authorization headers to each request passing through this OkHttp interceptor.
 * The request body is read as text, and its top-level JSON fields become the parameters handed to
 * SignatureUtils. The headers it returns are set on a copy of the request, followed by a bearer
 * token from UserManger when one is stored. The copy is then sent on down the chain.
 */
package com.cms.newpay.api;

import android.text.TextUtils;

import com.cms.newpay.helper.UserManger;
import com.syrifen.liblibrary.http.http.HttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiHttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        // A body that is not a JSON object is logged and leaves bodyParams empty, so only the fixed
        // fields are signed.
        String requestBody = HttpUtils.getBodyString(original);
        Map<String,String> bodyParams = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(requestBody);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each top-level value is stored under its key as a string, the form the signature
                // step joins into key=value pairs.
                String value = jsonObject.getString(key);
                bodyParams.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //加入签名请求头
        Map<String, String> headers = SignatureUtils.buildSignedHeaders(bodyParams);
        try {
            Headers originalHeaders = original.headers();
            if (originalHeaders != null) {
                Set<String> names = originalHeaders.names();
                for (String name : names) {
                    String value = originalHeaders.get(name);
                    requestBuilder.header(name, value);
                }
            }
            // header() replaces earlier values, so a signed header wins over a request header of
            // the same name; the same holds for Authorization below.
            for (String key : headers.keySet()) {
                requestBuilder.header(key, headers.get(key));
            }
            //加入token请求头
            if (!TextUtils.isEmpty(UserManger.getInstance().getToken()))
                requestBuilder.header("Authorization", "Bearer " + UserManger.getInstance().getToken());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return chain.proceed(requestBuilder.build());
    }

}
