/*
 * Receives uncaught throwables from LibCrashHelper, with non-Exceptions wrapped in an Exception.
 */
package com.syrifen.liblibrary.crash;

public interface LibCrashCallback {

    void onCrash(Exception e);
}
