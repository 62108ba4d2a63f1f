/*
 * Runs at app start as a ContentProvider: it reads its own meta-data, creates every listed
 * Initializer after its dependencies, and serves no data, so every query and change method returns
 * null or 0. A failure while loading or creating any initializer is rethrown as a
 * RuntimeException, which stops app startup.
 */
package com.syrifen.liblibrary.init.startup;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用启动时（Application.onCreate 之前）创建清单中本 provider 的 meta-data 所列的 Initializer：
 * {@code <meta-data android:name="类名" android:value="androidx.startup"/>}
 */
public class InitializationProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context context = getContext().getApplicationContext();
        try {
            ProviderInfo info = context.getPackageManager().getProviderInfo(
                    new ComponentName(context, getClass()), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                // Shared across all keys so each class is created only once; only dependencies()
                // fixes the order between initializers.
                Set<Class<?>> created = new HashSet<>();
                for (String name : metaData.keySet()) {
                    if ("androidx.startup".equals(metaData.getString(name))) {
                        create(context, Class.forName(name), created);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    private void create(Context context, Class<?> clazz, Set<Class<?>> created) throws Exception {
        // Marking a class before recursing stops cycles and repeats. If A lists B, create(A)
        // creates B first and then A, and a later key for B is skipped.
        if (!created.add(clazz)) {
            return;
        }
        // Needs an accessible no-argument constructor and a class that implements Initializer;
        // otherwise the reflection call or the cast throws.
        Initializer<?> initializer = (Initializer<?>) clazz.getDeclaredConstructor().newInstance();
        for (Class<? extends Initializer<?>> dependency : initializer.dependencies()) {
            create(context, dependency, created);
        }
        // The returned value is discarded.
        initializer.create(context);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
