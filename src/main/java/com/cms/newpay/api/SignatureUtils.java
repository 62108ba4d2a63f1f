/*
 * Produces the signing headers for a request: an app key, a millisecond timestamp, a random nonce,
 * the configured product and channel codes, and an HMAC-SHA256 signature. The signature covers
 * those values plus the body parameters. buildSignedHeaders gathers the values, buildSignature
 * joins them as sorted key=value pairs, and hmacSha256Base64 keys the MAC with SIGNING_KEY and
 * Base64-encodes the digest.
 */
package com.cms.newpay.api;

import android.util.Base64;

import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.helper.channle.ChannelHelper;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtils {

    // 签名密钥
    private static final String SIGNING_KEY = "YOUR_SIGNING_KEY";

    private static final String HMAC_ALGORITHM = "HmacSHA256";

    /**
     * The timestamp and nonce are generated once and used both in the signature and in the
     * returned headers, so the server can rebuild the same string; a fresh UUID without dashes
     * gives a 32-character hex nonce.
     */
    public static Map<String, String> buildSignedHeaders(Map<String, String> params) {
        String appKey = "test_app_key";
        String productCode = DataHelper.getInstance().getConfig().PRODUCT_ID;
        // Concatenating with an empty string turns the channel id into text, whatever its type.
        String channelCode = ChannelHelper.getInstance().getChannelId() + "";
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String signature = buildSignature(appKey, timestamp, nonce, productCode, channelCode, params);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App-Key", appKey);
        headers.put("X-Timestamp", timestamp);
        headers.put("X-Nonce", nonce);
        headers.put("X-Signature", signature);
        headers.put("Product-Code", productCode);
        headers.put("Channel-Code", channelCode);
        return headers;
    }

    private static String buildSignature(String appKey, String timestamp, String nonce,
                                         String productCode, String channelCode, Map<String, String> params) {
        // TreeMap sorts the keys, so the order is stable. The fixed fields then overwrite any body
        // keys with the same name.
        TreeMap<String, String> paramsToSign = new TreeMap<>(params);
        paramsToSign.put("appKey", appKey);
        paramsToSign.put("timestamp", timestamp);
        paramsToSign.put("nonce", nonce);
        paramsToSign.put("productCode", productCode);
        paramsToSign.put("channelCode", channelCode);
        StringBuilder stringToSign = new StringBuilder();
        // Keys come out in case-sensitive String order, so uppercase keys sort before lowercase
        // ones. With body {b=2, a=1} the string is
        // a=1&appKey=...&b=2&channelCode=...&nonce=...&productCode=...&timestamp=...
        for (Map.Entry<String, String> entry : paramsToSign.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Null or empty values are skipped.
            if (value == null || value.isEmpty())
                continue;
            stringToSign.append(key)
                    .append("=")
                    .append(value)
                    .append("&");
        }
        // 移除最后一个 &
        if (stringToSign.length() > 0) {
            stringToSign.setLength(stringToSign.length() - 1);
        }
        return hmacSha256Base64(stringToSign.toString(), SIGNING_KEY);

    }

    /**
     * HMAC-SHA256 签名并返回 Base64 字符串
     */
    private static String hmacSha256Base64(String data, String key) {
        try {
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            SecretKeySpec secretKey = new SecretKeySpec(
                    key.getBytes(StandardCharsets.UTF_8),
                    HMAC_ALGORITHM);

            mac.init(secretKey);
            byte[] hashBytes = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));

            // NO_WRAP keeps the Base64 text on one line, as a header value needs.
            return Base64.encodeToString(hashBytes, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // Checked failures become an unchecked exception, which buildSignedHeaders does not
            // catch.
            throw new RuntimeException("计算签名失败", e);
        }
    }


}
