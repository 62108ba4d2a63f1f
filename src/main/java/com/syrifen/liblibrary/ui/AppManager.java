/*
 * Decides whether a back press may exit the app, through a lazily created singleton.
 */
package com.syrifen.liblibrary.ui;

import com.syrifen.liblibrary.singleton.Singleton;
import com.syrifen.liblibrary.utils.ToastUtils;

/**
 * 两秒内连按两次返回才退出
 */
public class AppManager {
    private static final long EXIT_INTERVAL = 2000;
    private static final Singleton<AppManager> INSTANCE = new Singleton<AppManager>() {
        @Override
        protected AppManager create() {
            return new AppManager();
        }
    };
    private long lastBackTime;

    public static AppManager getInstance() {
        return INSTANCE.get();
    }

    public boolean canExit() {
        long now = System.currentTimeMillis();
        // For example, presses at 10000 and 11500 ms differ by 1500, so the second returns true.
        // Resetting to 0 then makes the next press start over.
        if (now - lastBackTime < EXIT_INTERVAL) {
            lastBackTime = 0;
            return true;
        }
        lastBackTime = now;
        ToastUtils.show("再按一次退出");
        return false;
    }
}
