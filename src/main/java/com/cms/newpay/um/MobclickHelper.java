/*
 * Static helper around the Umeng SDK that holds the application context, reads and caches the
 * channel from manifest metadata, hashes the app's signing certificate and forwards analytics
 * events. init or preInit must run first, because they set appContext, which getSignatureMd5
 * needs. Both also hand SDK setup to ShareLoginHelper.
 */
package com.cms.newpay.um;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.syrifen.liblibrary.utils.ManifestUtils;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 友盟数据统计Helper
 */
@SuppressWarnings("unused")
public class MobclickHelper {
    /**
     * Only an application context is stored, taken in init or preInit, so this static field holds
     * no Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private static String channel;

    /**
     * Lowercase hex MD5, two characters per byte. Returns ""
     * if MD5 is unavailable.
     */
    private static String md5Hex(final byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(bytes);

            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i += 1) {
                // 0xFF & turns the signed byte into 0..255: a byte of 0x0A gives "a", which is
                // padded to "0a", while -1 gives "ff".
                if (Integer.toHexString(0xFF & digest[i])
                        .length() == 1) {
                    buffer.append("0")
                            .append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    buffer.append(Integer.toHexString(0xFF & digest[i]));
                }

            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }

    public static String getChannel() {
        // A non-empty cached channel returns at once; an empty metadata value is not cached, so
        // later calls read it again and return "0".
        if (!TextUtils.isEmpty(channel))return channel;
        channel = ManifestUtils.getMetaData("UMENG_CHANNEL");
        if (TextUtils.isEmpty(channel)) return "0";
        return MobclickHelper.channel;
    }

    public static int getChannelCode() {
        String channel = getChannel();
        int channelCode = 0;
        try {
            // A non-numeric channel falls back to 0, e.g. "1003" gives 1003 but "store" gives 0.
            channelCode = Integer.parseInt(channel);
        } catch (Exception e) {
        }
        return channelCode;
    }

    public static String getSignatureMd5() {
        String sign;
        try {
            PackageInfo info = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed.
            byte[] signatureArr = info.signatures[0].toByteArray();
            sign = md5Hex(signatureArr);
        } catch (PackageManager.NameNotFoundException e) {
            sign = "";
            e.printStackTrace();
        }
        return sign;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();

        ShareLoginHelper.init(context);
    }

    public static void preInit(Context context) {
        appContext = context.getApplicationContext();
        ShareLoginHelper.preInit(context);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        // Passes the event straight to MobclickAgent with the given context.
        MobclickAgent.onEvent(context,eventId);
    }

    public static void onEventWithLabel(Context context, String eventId, String
            label) {

    }

    public static void onEventWithMap(Context context, String eventId, Map<String,
            String> accValueMap) {

    }
}
