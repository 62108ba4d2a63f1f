/*
 * A frame that inflates the empty_view layout into itself.
 */
package com.welvatia.mview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welvatia.R;

/**
 * 空数据布局
 */
public class EmptyView extends FrameLayout {

    /**
     * The only constructor takes attributes, so the view is meant to be created from XML layouts.
     */
    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.empty_view, this, true);
    }
}
