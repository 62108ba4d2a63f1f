/*
 * Shows a short toast built with $.context, on the calling thread.
 */
package com.zallavex.lesscode.core;

import android.widget.Toast;

public final class ToastLess {

    /** Shows a short toast. */
    public static void show(String msg) {
        Toast.makeText($.context, msg, Toast.LENGTH_SHORT).show();
    }
}
