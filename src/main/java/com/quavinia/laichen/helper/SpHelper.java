/*
 * Wraps one SpUtil store named media_sp with static accessors for a first-run flag and a funUse
 * string, so callers never handle the store or key names.
 */
package com.quavinia.laichen.helper;

import com.syrifen.liblibrary.db.sp.SpUtil;

public class SpHelper {

    private static final String SP_NAME="media_sp";

    private static final String IS_FIRST_KEY ="isfirst";
    private static final String FUN_USE_KEY ="funUse";

    /**
     * Plain static field, separate from the stored flag; nothing in this class reads or writes it.
     */
    public static boolean isFirstRun;

    public static String getFunUse() {
        return SpUtil.getString(SP_NAME, FUN_USE_KEY, "");
    }

    /**
     * Defaults to true when nothing is stored, so it reports true until markNotFirst has written
     * false.
     */
    public static boolean isFirst(){
        return SpUtil.getBoolean(SP_NAME,IS_FIRST_KEY,true);
    }

    public static void setFunUse(String json){
        SpUtil.putString(SP_NAME,FUN_USE_KEY,json);
    }

    public static void markNotFirst(){
        SpUtil.putBoolean(SP_NAME,IS_FIRST_KEY,false);
    }

}
