/*
 * Reads application meta-data values from the manifest, using the Context stored by LibUtils.init.
 */
package com.syrifen.liblibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtils {

    /**
     * application 下 meta-data 的值，没有时为 null
     */
    public static String getMetaData(String key) {
        Context context = LibUtils.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // Values that are not strings are turned into text, so an integer meta-data value of 5
            // comes back as "5".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
