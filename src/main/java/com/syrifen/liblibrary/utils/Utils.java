/*
 * Phone-number checks and formatting, plus device helpers: the Android ID, the app's version name,
 * and whether the audio mode is a call.
 */
package com.syrifen.liblibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;

public class Utils {

    /**
     * 去掉空格、横线和 +86 前缀后的号码
     */
    private static String cleanPhone(String phone) {
        // Example: "+86 138-1234-5678" loses its spaces and dashes to become "+8613812345678",
        // then loses the prefix to become "13812345678".
        String s = phone.replaceAll("[\\s-]", "");
        if (s.startsWith("+86")) {
            s = s.substring(3);
        }
        return s;
    }

    /**
     * 手机号显示为 3-4-4 分段，例如 138 1234 5678；其它号码去掉首尾空白原样显示
     */
    public static String formatPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (isMobilePhone(phone)) {
            String s = cleanPhone(phone);
            // Slicing at 3 and 7 cannot go out of range because isMobilePhone has just confirmed
            // exactly 11 digits.
            return s.substring(0, 3) + " " + s.substring(3, 7) + " " + s.substring(7);
        }
        return phone.trim();
    }

    // 是否为能拨打并能在微信添加的手机号（中国大陆 11 位手机号）
    public static boolean isMobilePhone(String phone) {
        // The pattern needs 1, then a digit from 3 to 9, then nine more digits, so 12345678901
        // fails on its second digit.
        return !TextUtils.isEmpty(phone) && cleanPhone(phone).matches("1[3-9]\\d{9}");
    }

    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName() {
        Context context = LibUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, when the package lookup fails.
            return "";
        }
    }

    /**
     * 通话中不自动播放声音
     */
    public static boolean isPlaybackSuppressed() {
        AudioManager audioManager = (AudioManager) LibUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }
}
