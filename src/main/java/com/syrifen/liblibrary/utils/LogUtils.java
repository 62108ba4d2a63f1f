/*
 * Logs under tag LibLog: info lines only when showLog is set, debug lines only when debug is set.
 */
package com.syrifen.liblibrary.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LibLog";

    public static void log(String msg) {
        if (LibUtils.showLog) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (LibUtils.debug) {
            Log.d(TAG, msg);
        }
    }
}
