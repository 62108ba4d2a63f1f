/*
 * Error panel inflated from its own layout, whose only behaviour is passing a click listener to
 * its text view.
 */
package com.welvatia.mview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvatia.R;

/**
 * 错误布局
 *
 */
public class ErrorView extends FrameLayout {
    private TextView errorTextView;

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.error_view, this, true);
        errorTextView = rootView.findViewById(R.id.tv_error);
    }

    /**
     * The listener goes on the text view, not on this panel; a null listener leaves any earlier
     * one in place.
     */
    public void setListener(OnClickListener listener) {
        if (listener != null) {
            errorTextView.setOnClickListener(listener);
        }
    }
}
