/*
 * Starts the system installer for the package file at apkPath; setApkPath must be called before
 * install.
 */
package com.syrifen.liblibrary.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装已下载的安装包；7.0 起经 FileProvider（authority 为 包名 + ".fileprovider"）交给安装程序
 */
public class Build {

    private String apkPath;

    public Build setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public void install(Context context) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may be an Application or a service rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the app manifest, and the file
            // must lie in one of its configured paths, or this call throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
