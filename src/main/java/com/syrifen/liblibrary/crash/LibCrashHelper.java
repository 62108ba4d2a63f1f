/*
 * Installs one process-wide uncaught-exception handler on the first call; later calls only swap
 * the callback it reports to, and null stops reporting while leaving the handler in place.
 */
package com.syrifen.liblibrary.crash;

/**
 * 未捕获异常钩子：先交给回调，再交回原来的处理者
 */
public class LibCrashHelper {

    private static LibCrashCallback crashCallback;
    private static boolean hooked;

    public static void setCrashCallback(LibCrashCallback callback) {
        // hooked stops repeated calls from wrapping the handler again, which would report each
        // crash more than once.
        if (!hooked) {
            hooked = true;
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    if (crashCallback != null) {
                        // Errors such as OutOfMemoryError are wrapped to fit the Exception
                        // parameter; the handler found at install time still gets the crash
                        // afterwards.
                        crashCallback.onCrash(e instanceof Exception ? (Exception) e : new Exception(e));
                    }
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(t, e);
                    }
                }
            });
        }
        crashCallback = callback;
    }
}
