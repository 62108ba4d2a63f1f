/*
 * Shows short toasts with the LibUtils context.
 */
package com.syrifen.liblibrary.utils;

import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 任意线程可调用，在主线程弹出
     */
    public static void show(final String msg) {
        // Off the main thread, the call reposts itself to the main looper, and the reposted call
        // then takes the direct branch.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
            return;
        }
        Toast.makeText(LibUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
