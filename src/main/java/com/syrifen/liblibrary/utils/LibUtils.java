/*
 * Keeps the Application and two logging switches set by init; getContext returns null until init
 * has run.
 */
package com.syrifen.liblibrary.utils;

import android.app.Application;
import android.content.Context;

/**
 * 库的入口：保存 Application，供各工具类取 Context。
 */
public class LibUtils {
    private static Application application;
    /**
     * Package-private so that LogUtils can read both switches directly; both stay false before
     * init.
     */
    static boolean debug;
    static boolean showLog;

    /**
     * @param debug   是否输出调试日志（LogUtils.debug）
     * @param showLog 是否输出普通日志（LogUtils.log）
     */
    public static void init(Application application, boolean debug, boolean showLog) {
        LibUtils.application = application;
        LibUtils.debug = debug;
        LibUtils.showLog = showLog;
    }

    public static Context getContext() {
        return application;
    }
}
