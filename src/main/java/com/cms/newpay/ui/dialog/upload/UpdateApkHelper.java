/*
 * Downloads and installs an app update through a single shared instance, and runs the server check
 * that opens the update dialog. checkUpdate asks ApiManager for version data and, when some is
 * returned, builds an UpdateBuild and shows its dialog. download streams the APK to the build's
 * save path with HttpDown and posts progress through HanderUtils to the current listener. On
 * success it installs the file and then reports completion. The downloading flag and last progress
 * live on the singleton, so a new screen can read them and reattach its listeners while an earlier
 * download is still running.
 */
package com.cms.newpay.ui.dialog.upload;

import android.app.Activity;
import android.content.Context;

import com.cms.newpay.api.ApiErrorCallback;
import com.cms.newpay.api.ApiManager;
import com.cms.newpay.api.ApiStateCallback;
import com.cms.newpay.api.bean.BaseBean;
import com.cms.newpay.api.bean.CheckUpdateBean;
import com.syrifen.liblibrary.http.http.HttpCallback;
import com.syrifen.liblibrary.http.http.down.HttpDown;
import com.syrifen.liblibrary.run.Runnable1;
import com.syrifen.liblibrary.singleton.Singleton;
import com.syrifen.liblibrary.ui.mo.LibCallback1;
import com.syrifen.liblibrary.update.Build;
import com.syrifen.liblibrary.update.UpdateProcessListener;
import com.syrifen.liblibrary.update.UpdateTypeCallback;
import com.syrifen.liblibrary.utils.HanderUtils;

public class UpdateApkHelper implements UpdateProcessListener, UpdateTypeCallback {

    private static final Singleton<UpdateApkHelper> instance = new Singleton<UpdateApkHelper>() {
        @Override
        protected UpdateApkHelper create() {
            return new UpdateApkHelper();
        }
    };
    private int progress;
    private UpdateProcessListener processListener;
    private UpdateTypeCallback typeCallback;
    /**
     * One reused runnable carries progress to onProgress; each update overwrites its value before
     * posting, so a late run reports the newest value.
     */
    final Runnable1<Integer> progressRunnable = new Runnable1<Integer>() {
        @Override
        public void run() {
            UpdateApkHelper.this.onProgress(value);
        }
    };
    private boolean downloading;
    private final Build build = new Build();

    @Override
    public void onDownloadComplete() {
        downloading = false;
        if (typeCallback != null) {
            typeCallback.onDownloadComplete();
        }
    }

    @Override
    public void onDownloadFailed() {
        downloading = false;
        if (typeCallback != null) {
            typeCallback.onDownloadFailed();
        }
    }

    @Override
    public void onProgress(int progress) {
        this.progress = progress;
        if (processListener != null) {
            processListener.onProgress(progress);
        }
    }

    public void download(final Context context, final UpdateBuild build, UpdateProcessListener processListener, UpdateTypeCallback typeCallback) {
        // Listeners are replaced before the downloading check, so calling again mid-download
        // reattaches new listeners to the running download without starting a second one.
        this.processListener = processListener;
        this.typeCallback = typeCallback;
        if (downloading) {
            return;
        }
        downloading = true;
        HttpDown.download(build.getDownloadUrl(), build.getSavePath(), new HttpCallback<String>() {

            @Override
            public void onProgress(long current, long total) {
                // Percent is computed as a float ratio truncated to int: 512 of 2048 bytes gives
                // 0.25 * 100 = 25. A total of 0 yields NaN or Infinity, which the cast turns into
                // 0 or Integer.MAX_VALUE.
                progressRunnable.setValue((int) (current * 1.0F / (total * 1.0F) * 100));
                HanderUtils.post(progressRunnable);
            }

            @Override
            public void onSuccess(String s) {
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Install runs before onDownloadComplete, so the downloading flag is still
                        // true while install is started.
                        install(context, build);
                        UpdateApkHelper.this.onDownloadComplete();
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                // Unlike progress and success, failure is reported directly rather than posted
                // through HanderUtils.
                UpdateApkHelper.this.onDownloadFailed();
            }
        });
    }

    public void install(Context context, UpdateBuild build) {
        this.build.setApkPath(build.getSavePath());
        this.build.install(context);
    }

    /**
     * Only detaches the listeners; the download, the downloading flag and the stored progress
     * carry on.
     */
    public void reset() {
        processListener = null;
        typeCallback = null;
    }

    public static void checkUpdate(final Activity activity, String versionCode, final LibCallback1<Boolean> callback) {
        ApiManager.checkUpdate(versionCode, new ApiErrorCallback<BaseBean<CheckUpdateBean>>() {
            @Override
            public void showNetworkError(Throwable e) {
                // With no callback the network error is swallowed, so a check without a callback
                // fails silently.
                if (callback != null) {
                    super.showNetworkError(e);
                }
            }

            @Override
            public void handle(BaseBean<CheckUpdateBean> data, ApiStateCallback stateCallback) {
                if (data.getData() != null) {
                    if (callback != null) callback.onCallback(true);
                    // Type 1 marks a forced update. The permission callback grants at once, so no
                    // permission is requested before the download.
                    new UpdateBuild()
                            .setForceUpdate(data.getData().getType() == 1)
                            .setDownloadUrl(data.getData().getDownloadUrl())
                            .setPrompt(data.getData().getPrompt())
                            .setVersionCode(data.getData().getVersionCode())
                            .setPermissionCallback(new UploadPermissionCallback() {
                                @Override
                                public void requestUploadPermission(UploadCanUseCallback uploadCallback) {
                                    if (uploadCallback != null) {
                                        uploadCallback.onPermissionGranted();
                                    }
                                }
                            })
                            .showDialog(activity);
                } else {
                    if (callback != null) callback.onCallback(false);
                }
            }
        });
    }

    public static UpdateApkHelper getInstance() {
        return instance.get();
    }

    public int getProgress() {
        return progress;
    }

    public boolean isDownloading() {
        return downloading;
    }
}
