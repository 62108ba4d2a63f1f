/*
 * Wraps one LoadingDialog, built with a default message and reused for every show.
 */
package com.syrifen.liblibrary.ui.dialog;

import android.content.Context;

import com.welvatia.LoadingDialog;

/**
 * BaseActivity.getLoading() 返回的加载框
 */
public class LibLoading {
    private final LoadingDialog dialog;

    public LibLoading(Context context) {
        dialog = new LoadingDialog.Builder(context).setMessage("加载中...").create();
    }

    /**
     * @param message 为空时显示默认文字
     */
    public void show(String message) {
        // Only null picks the default text; an empty string goes to showWithMessage unchanged.
        if (message == null) {
            dialog.show();
        } else {
            dialog.showWithMessage(message);
        }
    }

    /**
     * @param after 关闭后执行，可为空
     */
    public void dismiss(Runnable after) {
        dialog.dismiss();
        // after runs synchronously on the calling thread, right after dismiss is requested.
        if (after != null) {
            after.run();
        }
    }

    public void hide(Runnable after) {
        dismiss(after);
    }
}
