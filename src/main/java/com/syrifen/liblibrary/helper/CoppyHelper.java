/*
 * Puts text on the system clipboard as a plain-text clip labelled "text", through the context from
 * LibUtils, replacing the previous clip.
 */
package com.syrifen.liblibrary.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.syrifen.liblibrary.utils.LibUtils;

public class CoppyHelper {

    /**
     * 复制文字到剪贴板
     */
    public static void copy(String text) {
        ClipboardManager manager = (ClipboardManager) LibUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
