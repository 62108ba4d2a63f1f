/*
 * Collects the settings of one app update through chained setters and opens the UpdateDialog for
 * it. When no save path was set, showDialog derives one from the download URL, placing the file
 * under the app's files directory. It then passes this builder to a new UpdateDialog. Its fields
 * are package-private, so other classes in this package can read them.
 */
package com.cms.newpay.ui.dialog.upload;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.File;

public class UpdateBuild {

    String title;
    String prompt;
    String downloadUrl;
    String savePath;
    boolean forceUpdate;
    UpdateDialog dialog;
    String versionCode;
    UploadPermissionCallback permissionCallback;
    
    /**
     * The context argument is not used; the directory comes from
     * LibUtils.getContext().getFilesDir() plus UpdateApk. The returned File is only a path, and no
     * file is created here.
     */
    public File createApkFile(Context context, String apkFileName) {
        File apkParentDirFile;
        apkParentDirFile = new File(LibUtils.getContext().getFilesDir(), "UpdateApk");
        if (!apkParentDirFile.exists()) {
            apkParentDirFile.mkdirs();
        } else if (!UpdateApkHelper.getInstance().isDownloading()) {
            // 清空旧的安装包目录后重新创建（下载进行中时保留）
            FileUtils.delete(apkParentDirFile);
            if (!apkParentDirFile.exists()) {
                apkParentDirFile.mkdirs();
            }
        }
        return new File(apkParentDirFile, apkFileName);
    }

    /**
     * 显示更新对话框
     */
    public UpdateDialog showDialog(Activity activity) {
        if (TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(downloadUrl)) {
            // Takes the last path segment as the file name: a/b/app.apk gives app.apk. Because
            // split drops trailing empty strings, a URL ending in / yields the segment before it.
            savePath = createApkFile(LibUtils.getContext(), downloadUrl.split("/")[downloadUrl.split("/").length - 1]).getAbsolutePath();
        }
        dialog = new UpdateDialog(activity, this);
        dialog.show();
        return dialog;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public UpdateBuild setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public UpdateBuild setVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public UpdateBuild setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public UpdateBuild setPrompt(String prompt) {
        this.prompt = prompt;
        return this;
    }

    public UpdateBuild setPermissionCallback(UploadPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        return this;
    }

    public UpdateBuild setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateBuild setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }
}
