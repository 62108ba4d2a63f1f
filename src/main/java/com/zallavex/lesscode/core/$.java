/*
 * Holds library-wide settings in static fields and sets them through a lazily created single
 * instance. Each setter returns that instance so calls can be chained. The instance itself holds
 * no state, because every setter writes a static field. checkContext fails fast with a
 * RuntimeException until setContext has been called.
 */
package com.zallavex.lesscode.core;

import android.content.Context;

public final class $ {

    public static final String downloadUrlKey = "download_url";

    static Context context;

    /**
     * Both timeouts default to 5000 until setTimeouts changes them.
     */
    static int connectTimeout = 5 * 1000; // default connect timeout
    static int readTimeout = 5 * 1000;    // default read timeout

    static boolean debugEnabled = false;
    static String logTag;

    static String baseUrl;

    /**
     * The default of 5 applies until either download setter runs.
     */
    static int threadCount = 5;
    /**
     * Defaults to 0 because it is never initialised; only setDownloadConfig changes it.
     */
    static int downloadRetry;
    static String downloadDir;

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile $ instance = null;

    public static $ getInstance() {
        if (instance == null) {
            synchronized ($.class) {
                if (instance == null) {
                    instance = new $();
                }
            }
        }

        return instance;
    }

    public void checkContext() {
        if (context == null) {
            throw new RuntimeException("please config the lesscode application context");
        }
    }

    public $ setContext(Context context) {
        $.context = context;
        return this;
    }

    public $ setBaseUrl(String baseUrl) {
        $.baseUrl = baseUrl;
        return this;
    }

        /*
         * Network Relative
         */

    public $ setTimeouts(int connectTimeout, int readTimeout) {
        $.connectTimeout = connectTimeout;
        $.readTimeout = readTimeout;
        return this;
    }

        /*
         * Logger Relative
         */

    public $ setDebug(boolean enable, String tag) {
        $.debugEnabled = enable;
        $.logTag = tag;
        return this;
    }

    /**
     * Set the default download configuration.
     *
     * @param downloadDir dir
     * @param threadCount thread count
     */
    @Deprecated
    public $ setDownloadConfigLegacy(String downloadDir, int threadCount) {
        // Leaves downloadRetry at whatever value it already had.
        $.threadCount = threadCount;
        $.downloadDir = downloadDir;
        return this;
    }

    /**
     * Set the default download configuration.
     *
     * @param downloadDir  dir
     * @param threadCount  thread count
     * @param downloadRetry retry count
     */
    public $ setDownloadConfig(String downloadDir,
                               int threadCount,
                               int downloadRetry) {
        $.threadCount = threadCount;
        $.downloadDir = downloadDir;
        $.downloadRetry = downloadRetry;
        return this;
    }
}
