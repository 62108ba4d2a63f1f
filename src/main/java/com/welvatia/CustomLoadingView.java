/*
 * Switches among a loading, an error and an empty child, all inflated from one layout, so that at
 * most one is visible at a time. setType picks the visible child and setLoadingListener hands a
 * click listener to the error child; both rely on the children found in the constructor.
 */
package com.welvatia;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welvatia.mview.EmptyView;
import com.welvatia.mview.ErrorView;
import com.welvatia.mview.LoadingView;

/**
 * 加载界面
 *
 */
public class CustomLoadingView extends FrameLayout {
    /**
     * Filled in by initView; setType assumes all three are non-null.
     */
    private LoadingView loadingView;
    private ErrorView errorView;
    private EmptyView emptyView;

    // loading状态
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_EMPTY = 3;

    public CustomLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_loading_view, this, true);
        loadingView = view.findViewById(R.id.loadingView);
        // Replaces whatever loading text the child read from its own XML attributes.
        loadingView.setLoadingText(context.getResources().getString(R.string.loading_text));
        errorView = view.findViewById(R.id.errorView);
        emptyView = view.findViewById(R.id.emptyView);
    }

    /**
     * 设置当前显示状态
     *
     * @param type
     */
    public void setType(int type) {
        // Hiding all three first leaves only the chosen child visible; an unknown type, like
        // TYPE_NONE, leaves all hidden. Because LoadingView overrides setVisibility, GONE here
        // stops its animation and VISIBLE schedules a restart.
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        emptyView.setVisibility(GONE);

        switch (type) {
            case TYPE_NONE:
                break;

            case TYPE_LOADING:
                loadingView.setVisibility(VISIBLE);
                break;

            case TYPE_ERROR:
                errorView.setVisibility(VISIBLE);
                break;

            case TYPE_EMPTY:
                emptyView.setVisibility(VISIBLE);
                break;

        }
    }

    /**
     * 设置错误界面的点击监听
     *
     * @param listener
     */
    public void setLoadingListener(OnClickListener listener) {
        // A null listener is ignored, so any listener set earlier stays on the error view.
        if (listener != null) {
            errorView.setListener(listener);
        }
    }
}
