/*
 * A ViewPager whose swipe handling can be switched off while page changes made in code keep
 * working.
 */
package com.syrifen.liblibrary.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * setScroll(false) 后不能手势滑动，只能 setCurrentItem 切页
 */
public class LibViewPager extends ViewPager {
    private boolean scroll = true;

    public LibViewPager(Context context) {
        super(context);
    }

    public LibViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scroll is false, this method and onTouchEvent return false without calling the
        // parent, so the pager never intercepts or handles a drag.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
