/*
 * Receives download progress updates as whole-number percentages.
 */
package com.syrifen.liblibrary.update;

/**
 * 下载进度，0-100
 */
public interface UpdateProcessListener {

    void onProgress(int progress);
}
