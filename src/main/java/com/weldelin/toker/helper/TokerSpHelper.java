/*
 * Stores and reads one city string in the "tokersp" preferences through SpUtil. getCity returns an
 * empty default when nothing has been saved.
 */
package com.weldelin.toker.helper;

import com.syrifen.liblibrary.db.sp.SpUtil;

public class TokerSpHelper {

    private static final String PREF_NAME = "tokersp";

    private static final String KEY_CITY = "city";

    public static String getCity() {
        return SpUtil.getString(PREF_NAME, KEY_CITY, "");
    }

    public static void setCity(String city) {
        SpUtil.putString(PREF_NAME, KEY_CITY, city);
    }
}
