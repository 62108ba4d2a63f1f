/*
 * Reads and writes boolean settings in the private preferences file named lesscode, opened through
 * $.context on each call.
 */
package com.zallavex.lesscode.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferenceLess {

    private static SharedPreferences sp() {
        return $.context.getSharedPreferences("lesscode", Context.MODE_PRIVATE);
    }

    /** Reads a boolean setting. */
    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    /** Writes a boolean setting. */
    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, so the call does not wait for the write.
        sp().edit().putBoolean(key, value).apply();
    }
}
