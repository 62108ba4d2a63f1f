/*
 * Both phases receive the InitProcess, so a module can register further modules from either phase.
 */
package com.syrifen.liblibrary.init;

import android.content.Context;

/**
 * 初始化模块：init 在应用启动时调用，delayInit 在 InitProcess.delayInit（如同意隐私协议后）调用
 */
public interface IInitProcess {

    void init(Context context, InitProcess process);

    void delayInit(Context context, InitProcess process);
}
