/*
 * Hooks this module into the library's startup: create() registers the instance with the
 * InitProcess singleton and returns it, and no other initializers are listed as dependencies. The
 * immediate init step does nothing. The delayed step tells the AMap map SDK that its privacy
 * notice was shown and agreed to for the given context.
 */
package com.weldelin.toker;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.amap.api.maps.MapsInitializer;
import com.syrifen.liblibrary.init.IInitProcess;
import com.syrifen.liblibrary.init.InitProcess;
import com.syrifen.liblibrary.init.startup.Initializer;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TokerInit implements IInitProcess, Initializer<IInitProcess> {

    @Override
    public void init(Context context, InitProcess process) {

    }

    @Override
    public void delayInit(Context context, InitProcess process) {
        MapsInitializer.updatePrivacyAgree(context, true);
        MapsInitializer.updatePrivacyShow(context, true, true);
    }

    @NonNull
    @Override
    public IInitProcess create(@NonNull Context context) {
        InitProcess.getInstance().register(this);
        return this;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return new ArrayList<Class<? extends Initializer<?>>>();
    }
}
