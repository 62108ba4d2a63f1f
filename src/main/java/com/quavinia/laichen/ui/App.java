/*
 * Sets up the application process. BoostMultiDex is installed in attachBaseContext, before
 * onCreate runs. onCreate then initializes LibUtils with this application and runs InitProcess's
 * immediate init, while startInit triggers the deferred delayInit step.
 */
package com.quavinia.laichen.ui;

import android.app.Application;
import android.content.Context;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.syrifen.liblibrary.init.InitProcess;
import com.syrifen.liblibrary.utils.LibUtils;

public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BoostMultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LibUtils.init(this,false,false);
        InitProcess.getInstance().init();
    }

    public void startInit(){
        InitProcess.getInstance().delayInit();
    }

}
