package com.quavinia.laichen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.syrifen.liblibrary.ui.widget.action.LibActionBar;

/**
 * Every constructor chains down to the three-argument one, passing a null AttributeSet and a
 * defStyleAttr of 0 where not given.
 */
public class WeBabeLibActionBar extends LibActionBar {

    public WeBabeLibActionBar(Context context) {
        this(context, null);
    }

    public WeBabeLibActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeBabeLibActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The empty body skips super, so no call through this class changes the title color.
     */
    @Override
    public void setActionTitleColor(int colorId) {
        // Title color changes are intentionally ignored.
    }
}
