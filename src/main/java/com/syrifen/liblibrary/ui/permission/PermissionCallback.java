/*
 * Reports whether a permission request ended with every permission granted.
 */
package com.syrifen.liblibrary.ui.permission;

public interface PermissionCallback {
    void onResult(boolean granted);
}
