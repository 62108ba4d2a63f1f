/*
 * A title bar inflated from lib_action_bar with a back button, a title and an optional right-hand
 * text. The back button calls onBackPressed on the context that built the bar. Callers set the
 * title, the right text, their colours and the right-hand click handling through setters.
 */
package com.syrifen.liblibrary.ui.widget.action;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrifen.liblibrary.R;

/**
 * 标题栏：返回、标题、右侧文字
 */
public class LibActionBar extends FrameLayout {
    private TextView titleView;
    private TextView rightView;

    public LibActionBar(Context context) {
        this(context, null, 0);
    }

    public LibActionBar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lib_action_bar, this, true);
        titleView = findViewById(R.id.batch_action_title);
        rightView = findViewById(R.id.batch_action_right);
        findViewById(R.id.batch_action_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the bar was built with a context that is not an Activity, such as a wrapped
                // one, tapping back does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }

    public void setActionTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Takes a colour resource id, not a colour value; the id is resolved against the view's
     * context.
     */
    public void setActionTitleColor(int colorId) {
        titleView.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setRightText(String text) {
        rightView.setText(text);
        // Null or empty text hides the view with GONE, so it takes no space; any other text shows
        // it.
        rightView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightText(String text, int colorId) {
        setRightText(text);
        rightView.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
