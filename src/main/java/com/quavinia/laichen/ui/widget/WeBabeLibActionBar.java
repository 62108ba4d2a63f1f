/*
 * Action bar that behaves as LibActionBar, except that title color changes do nothing.
 */
package com.quavinia.laichen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.syrifen.liblibrary.ui.widget.action.LibActionBar;

public class WeBabeLibActionBar extends LibActionBar {

    /**
     * The shorter constructors pass null attributes and a zero default style attribute down to the
     * three-argument one.
     */
    public WeBabeLibActionBar(Context context) {
        this(context, null);
    }

    public WeBabeLibActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeBabeLibActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setActionTitleColor(int colorId) {
        // Title color changes are intentionally ignored.
    }
}
