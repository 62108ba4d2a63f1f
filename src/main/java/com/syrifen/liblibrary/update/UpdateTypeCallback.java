/*
 * Receives the outcome of a package download: completed or failed.
 */
package com.syrifen.liblibrary.update;

/**
 * 安装包下载结果
 */
public interface UpdateTypeCallback {

    void onDownloadComplete();

    void onDownloadFailed();
}
