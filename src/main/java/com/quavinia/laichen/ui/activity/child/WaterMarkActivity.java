/*
 * Provides an image-editing screen that asks for storage permissions. Leaving with unsaved edits
 * opens a confirmation dialog, and a completed save shows a toast and closes the screen.
 */
package com.quavinia.laichen.ui.activity.child;

import android.Manifest;

import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.util.List;

import me.alnerix.imaging.BaseDia;
import me.alnerix.imaging.IMGEditBaseActivity;

@BindPermissionManifest({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
public class WaterMarkActivity extends IMGEditBaseActivity {
    @Override
    public void onExit() {
        // "退出" closes the dialog and then calls hideEditting, while "继续编辑" only closes it.
        new BaseDia(this).cancelable(true).title("提示").message("尚未保存，是否退出？")
                .positiveButton("退出", -1, dia -> {
                    dia.close();
                    hideEditting();
                })
                .negativeButton("继续编辑", -1, BaseDia::close).display();
    }

    @Override
    public void onSaveDone(List<String> paths) {
        // The saved paths are not read, and only the toast and finish follow.
        ToastUtils.show("以为您保存到相册");
        finish();
    }
}
