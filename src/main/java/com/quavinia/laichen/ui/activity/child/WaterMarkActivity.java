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
        // Exiting with unsaved work asks first; only the exit button also calls hideEditting.
        new BaseDia(this).c(true).j("提示").e("尚未保存，是否退出？")
                .g("退出", -1, dia -> {
                    dia.f();
                    hideEditting();
                })
                .h("继续编辑", -1, BaseDia::f).i();
    }

    @Override
    public void onSaveDone(List<String> paths) {
        // paths is not used; the activity finishes after every save.
        ToastUtils.show("以为您保存到相册");
        finish();
    }
}
