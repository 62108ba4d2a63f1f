/*
 * Screen and unit helpers that use the LibUtils context.
 */
package com.syrifen.liblibrary.utils;

public class ResourceUtils {

    public static int getScreenWidth() {
        return LibUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dp * LibUtils.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
