// Stands in for the app's backend (sign-in and billing service at Urls.BASE_URL): an HTTP server on loopback.
package com.cms.newpay.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Checks each API request's X-Signature (HMAC-SHA256 with SignatureUtils' key over the sorted body
 * and header fields) and refuses a bad one with HTTP 401. Answers login with a token and the user,
 * the update check from latestVersion, the products of productId, and create-order with WeChat pay
 * parameters; orders stay UNPAID, users stay non-members. The APK is served at /download/.
 */
public class BackendServer {

    private static final Gson GSON = new Gson();

    // settings; the key is SignatureUtils' key
    public String signingKey = "YOUR_SIGNING_KEY";
    public String latestVersion = "1.0.1";
    public String prompt = "修复已知问题;优化使用体验";
    public boolean forceUpdate;
    public byte[] apk = placeholderApk();
    public String productId = "12";
    public String wxAppId = "wx0000000000000000";
    public String mchId = "1900000109";
    public String mchKey = "laichen_mch_key";
    public final List<Map<String, Object>> products = new ArrayList<>();

    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final HttpServer server;

    private BackendServer() throws IOException {
        products.add(product(1, "月会员", 19.9, 30));
        products.add(product(2, "年会员", 98, 0));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::api);
        server.createContext("/download/", this::download);
        server.start();
    }

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : GSON.fromJson(text, JsonObject.class);
        if (!signed(ex, body)) {
            reply(ex, 401, 401, "签名错误", null);
            return;
        }
        String token = ex.getRequestHeaders().getFirst("Authorization");
        String userId = token == null ? null : tokens.get(token.replace("Bearer ", ""));
        if (path.equals("auth/login/wechat")) {
            String code = str(body, "code");
            if (code.isEmpty()) {
                reply(ex, 200, 400, "缺少code", null);
                return;
            }
            String newToken = UUID.randomUUID().toString();
            // No WeChat server is asked here. The user id is hashed from the code itself, so
            // sending the same code again signs in the same user, whereas WeChat accepts each
            // login code only once and exchanges it for an openid.
            String id = "u" + Integer.toHexString(code.hashCode());
            tokens.put(newToken, id);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("userId", id);
            user.put("nickname", "微信用户" + id.substring(1, 5));
            user.put("membershipStatus", "0");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("accessToken", newToken);
            data.put("tokenType", "Bearer");
            data.put("userInfo", user);
            reply(ex, 200, 200, "登录成功", data);
        } else if (path.equals("version-update/check")) {
            if (compare(latestVersion, str(body, "currentVersionCode")) <= 0) {
                reply(ex, 200, 200, "已是最新版本", null);
                return;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("versionCode", latestVersion);
            data.put("versionName", latestVersion);
            data.put("downloadUrl", url().replace("/api/", "/download/laichen-" + latestVersion + ".apk"));
            data.put("prompt", prompt);
            data.put("type", forceUpdate ? 1 : 0);
            reply(ex, 200, 200, "发现新版本", data);
        } else if (path.startsWith("member-level/product/")) {
            boolean ours = path.endsWith("/" + productId);
            reply(ex, 200, 200, "成功", ours ? products : new ArrayList<>());
        } else if (path.equals("payment/create-order")) {
            createOrder(ex, body, userId);
        } else {
            reply(ex, 404, 404, "接口不存在", null);
        }
    }

    private void createOrder(HttpExchange ex, JsonObject body, String userId) throws IOException {
        if (userId == null) {
            reply(ex, 200, 401, "请先登录", null);
            return;
        }
        if (!"WECHAT".equals(str(body, "paymentMethod"))) {
            reply(ex, 200, 400, "不支持的支付方式", null);
            return;
        }
        String productIdText = str(body, "memberLevelId");
        Map<String, Object> product = null;
        for (Map<String, Object> p : products) {
            if (String.valueOf(p.get("id")).equals(productIdText)) product = p;
        }
        if (product == null) {
            reply(ex, 200, 400, "商品不存在", null);
            return;
        }
        String orderNo = String.valueOf(System.nanoTime());
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", userId);
        order.put("product", product.get("id"));
        order.put("amount", product.get("wechatPrice"));
        order.put("status", "UNPAID");
        orders.put(orderNo, order);
        TreeMap<String, String> pay = new TreeMap<>();
        pay.put("appid", wxAppId);
        pay.put("partnerid", mchId);
        // The prepay id is made up locally from the order number, whereas in WeChat Pay it is
        // issued by WeChat's unified-order API.
        pay.put("prepayid", "wx" + orderNo);
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder s = new StringBuilder();
        pay.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((s + "key=" + mchKey).getBytes(StandardCharsets.UTF_8));
            pay.put("sign", hex(md5).toUpperCase());
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", orderNo);
        data.put("paymentUrl", GSON.toJson(pay));
        reply(ex, 200, 200, "下单成功", data);
    }

    private boolean signed(HttpExchange ex, JsonObject body) {
        Map<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        fields.put("appKey", header(ex, "X-App-Key"));
        fields.put("timestamp", header(ex, "X-Timestamp"));
        fields.put("nonce", header(ex, "X-Nonce"));
        fields.put("productCode", header(ex, "Product-Code"));
        fields.put("channelCode", header(ex, "Channel-Code"));
        StringBuilder s = new StringBuilder();
        fields.forEach((k, v) -> {
            if (v != null && !v.isEmpty()) s.append(s.length() > 0 ? "&" : "").append(k).append('=').append(v);
        });
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(s.toString().getBytes(StandardCharsets.UTF_8)));
            return expected.equals(header(ex, "X-Signature"));
        } catch (Exception e) {
            return false;
        }
    }

    private void download(HttpExchange ex) throws IOException {
        if (apk == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
        }
        ex.close();
    }

    private static void reply(HttpExchange ex, int status, int code, String message, Object data) throws IOException {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", code);
        bean.put("message", message);
        bean.put("data", data);
        byte[] bytes = GSON.toJson(bean).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String header(HttpExchange ex, String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    /** Compares dotted version numbers: 1.0.10 is after 1.0.9. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> product(int id, String name, double price, double originalPrice) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("name", name);
        p.put("wechatPrice", price);
        p.put("originalPrice", originalPrice);
        return p;
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }

    /** A minimal APK: a zip holding an empty manifest. */
    private static byte[] placeholderApk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
