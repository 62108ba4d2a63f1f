/*
 * Registers itself with InitProcess when created as a startup Initializer and supplies two stages.
 * init installs permission-dialog texts and a crash callback, and delayInit runs the
 * MobclickHelper setup. create returns the same registered object, and dependencies is empty, so
 * it waits on no other initializer.
 */
package com.quavinia.laichen.ui;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.cms.newpay.um.MobclickHelper;
import com.syrifen.liblibrary.crash.LibCrashCallback;
import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.helper.NoPermissionHelper;
import com.syrifen.liblibrary.init.IInitProcess;
import com.syrifen.liblibrary.init.InitProcess;
import com.syrifen.liblibrary.init.startup.Initializer;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AppInit implements IInitProcess, Initializer<IInitProcess> {
    @Override
    public void delayInit(final Context context, InitProcess ipp) {
        Log.d("IInitProcess", "AppInit delayInit");
        // preInit is called before init, both with the same context.
        MobclickHelper.preInit(context);
        MobclickHelper.init(context);
    }

    @Override
    public void init(Context context, InitProcess ipp) {
        Log.d("IInitProcess", "AppInit init");
        //设置弹窗提示文案
        NoPermissionHelper.setPermissionDialogCallback(new NoPermissionHelper.PermissionDialogCallback() {
            @Override
            public String getPermissionTip(String permissionName) {
                if (TextUtils.equals(permissionName,"存储权限")){
                    return "在使用表格解析、微商水印、九宫格切图、拍照识别文字、图片识别文字的功能时，需要使用到存储权限，" +
                            "获取手机中的图片进行切图，添加水印和识别文字，在功能使用完成后需要保存制作的图片；" +
                            "拒绝该权限将无法正常使用九宫格切图、拍照识别文字、图片识别文字的功能。";
                }else if (TextUtils.equals(permissionName,"相机权限")){
                    return "在使用拍照识别文字的功能时，我们需要使用相机权限，用于拍摄照片识别文字；" +
                            "拒绝该权限将无法正常使用拍照识别文字的功能。";
                }else if (TextUtils.equals(permissionName,"通讯录权限")){
                    return "在使用群发短信的功能时，我们需要使用通讯录权限，用于获取需要发送的人；" +
                            "拒绝该权限将无法正常使用群发短信的的功能。";
                }else if (TextUtils.equals(permissionName,"短信发送权限")){
                    return "在使用群发短信的功能时，我们需要使用短信发送权限，用于群发短信；" +
                            "拒绝该权限将无法正常使用群发短信的的功能。";
                }else if (TextUtils.equals(permissionName,"读取手机状态和身份权限")){
                    return "在使用群发短信的功能时，我们需要使用读取手机状态和身份权限，用于获取手机sim卡数量；" +
                            "拒绝该权限不影响发送短信的功能，但是在多sim卡情况下将无法选择正确的卡进行发送。";
                }else if (TextUtils.equals(permissionName,"定位权限")){
                    return "在使用附近商家的功能时，我们需要使用定位权限权限，用于获取手机定位；" +
                            "拒绝该权限将不能使用附近商家功能。";
                }
                // Any other permission name gets an empty tip.
                return "";
            }
        });
        // The crash callback has an empty body, so crashes reported to it are not acted on here.
        LibCrashHelper.setCrashCallback(new LibCrashCallback() {
            @Override
            public void onCrash(Exception e) {
            }
        });
    }

    @NonNull
    @Override
    public IInitProcess create(@NonNull Context context) {
        Log.d("IInitProcess", "AppInit create");
        // Registers this same object with the shared InitProcess and returns it as the
        // initializer's result.
        InitProcess.getInstance().register(this);
        return this;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return new ArrayList<>();
    }
}
