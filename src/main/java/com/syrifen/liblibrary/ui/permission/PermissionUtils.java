/*
 * Requests runtime permissions for one activity and reports a single yes-or-no result. request
 * skips the system prompt when everything is already granted; otherwise it stores the callback and
 * asks only for the missing permissions. The activity must forward its onRequestPermissionsResult
 * here, where the stored callback is taken, cleared and called.
 */
package com.syrifen.liblibrary.ui.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.syrifen.liblibrary.helper.NoPermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请，结果由 Activity 的 onRequestPermissionsResult 交回
 */
public class PermissionUtils {
    /**
     * Results carrying any other request code are ignored, so other requests from the same
     * activity pass through untouched.
     */
    private static final int REQUEST_CODE = 0x0101;
    private final Activity activity;
    private PermissionCallback callback;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public static String[] getLocationPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static String[] getCameraPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    /**
     * 已全部授予时直接回调 true，否则向系统申请
     */
    public void request(String[] permissions, PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        // Only one pending callback is kept, so a second request made before the result arrives
        // replaces the first callback.
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 有被拒绝的权限时弹出说明框
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Example: with location requested, fine denied and coarse granted, denied holds only
            // the fine permission, so the callback receives false.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (!denied.isEmpty()) {
            NoPermissionHelper.show(activity, denied);
        }
        PermissionCallback result = callback;
        callback = null;
        if (result != null) {
            // 请求被取消时结果为空，不算授予
            result.onResult(grantResults.length > 0 && denied.isEmpty());
        }
    }
}
