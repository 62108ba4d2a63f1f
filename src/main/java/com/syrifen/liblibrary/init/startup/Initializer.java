/*
 * Startup component contract. Return an empty dependency list rather than null, since the provider
 * iterates it directly.
 */
package com.syrifen.liblibrary.init.startup;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * 启动时由 InitializationProvider 创建（androidx-startup 的形式），dependencies 中的先创建
 */
public interface Initializer<T> {

    @NonNull
    T create(@NonNull Context context);

    @NonNull
    List<Class<? extends Initializer<?>>> dependencies();
}
