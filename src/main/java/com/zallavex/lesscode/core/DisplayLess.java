package com.zallavex.lesscode.core;

import android.content.Context;

public final class DisplayLess {

    /** dp to pixels on the application's display. */
    public static int dp2px(float dp) {
        return (int) (dp * $.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
