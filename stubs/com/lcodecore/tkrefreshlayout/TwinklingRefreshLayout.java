// Stands in for lcodecore's TwinklingRefreshLayout: pulling up past the end of its content loads more.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private RefreshListenerAdapter listener;
    private float downY;
    private boolean loading;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    // ends the load-more, so the next pull-up loads again
    public void finishLoadmore() {
        loading = false;
    }

    /**
     * Unlike the library, there is no header, footer or pull-down refresh: only a released upward
     * swipe at the content's end calls onLoadMore.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !loading && listener != null
                && downY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !getChildAt(0).canScrollVertically(1)) {
            loading = true;
            listener.onLoadMore(this);
        }
        return super.dispatchTouchEvent(ev);
    }
}
