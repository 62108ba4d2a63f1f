/*
 * Explains denied permissions in a dialog: each permission string becomes a readable group name,
 * duplicates collapse, and each name gets one line with a tip from the optional callback or a
 * default. The buttons either close the dialog or open this app's system settings page.
 */
package com.syrifen.liblibrary.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 权限被拒绝后的说明弹窗，文案由 PermissionDialogCallback 按权限名给出
 */
public class NoPermissionHelper {

    public interface PermissionDialogCallback {
        String getPermissionTip(String permissionName);
    }

    /**
     * Static and process-wide: the last callback set serves every dialog, and null gives the
     * default text on every line.
     */
    private static PermissionDialogCallback dialogCallback;

    public static void setPermissionDialogCallback(PermissionDialogCallback callback) {
        dialogCallback = callback;
    }

    /**
     * Read and write storage share one name, as do fine and coarse location, so asking for both
     * gives one line; unknown permissions show their raw string.
     */
    private static String getPermissionName(String permission) {
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储权限";
            case Manifest.permission.CAMERA:
                return "相机权限";
            case Manifest.permission.READ_CONTACTS:
                return "通讯录权限";
            case Manifest.permission.SEND_SMS:
                return "短信发送权限";
            case Manifest.permission.READ_PHONE_STATE:
                return "读取手机状态和身份权限";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位权限";
            default:
                return permission;
        }
    }

    public static void show(final Activity activity, List<String> deniedPermissions) {
        // A finishing activity cannot host the dialog, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }
        // LinkedHashSet keeps first-seen order and drops repeats, so READ and WRITE external
        // storage yield one storage line.
        Set<String> names = new LinkedHashSet<>();
        for (String permission : deniedPermissions) {
            names.add(getPermissionName(permission));
        }
        StringBuilder message = new StringBuilder();
        for (String name : names) {
            String tip = dialogCallback == null ? null : dialogCallback.getPermissionTip(name);
            // A null or empty tip falls back to the not-granted text.
            message.append(name).append("：").append(TextUtils.isEmpty(tip) ? "未授予" : tip).append("\n");
        }
        // trim drops the newline left after the last line.
        new AlertDialog.Builder(activity)
                .setTitle("缺少权限")
                .setMessage(message.toString().trim())
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI points the settings screen at this app's own details
                        // page.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
