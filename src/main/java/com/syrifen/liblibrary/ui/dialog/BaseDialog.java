/*
 * Base dialog that uses the library's dialog theme. The layout is set and init runs on the first
 * show, then initDialogData runs after every show. Helper methods size and place the window and
 * tie clicks of registered views to onClick.
 */
package com.syrifen.liblibrary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ResourceUtils;

/**
 * 布局取自 @BindLayout 或 getLayout()；创建时调用 init()，每次显示时调用 initDialogData()
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without @BindLayout or an override, the layout id is 0 and inflating it throws.
        setContentView(getLayout());
        init();
    }

    @Override
    public void show() {
        super.show();
        // On the first show, super.show triggers onCreate, so init has finished before this runs.
        initDialogData();
    }

    protected int getLayout() {
        BindLayout bindLayout = getClass().getAnnotation(BindLayout.class);
        return bindLayout == null ? 0 : bindLayout.value();
    }

    protected abstract void init();

    protected void initDialogData() {
    }

    @Override
    public void onClick(View v) {
    }

    protected void setOnClickListener(int id) {
        setOnClickListener(findViewById(id));
    }

    protected void setOnClickListener(View view) {
        view.setOnClickListener(this);
    }

    public void cancelable(boolean cancelable) {
        // The back key and outside touches are switched together.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * 居中显示，宽度为屏幕宽度的 widthRatio
     */
    protected void setCenter(float widthRatio) {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // For example, a screen width of 1080 and a ratio of 0.8 give 864 px, truncated to an int.
        window.setLayout((int) (ResourceUtils.getScreenWidth() * widthRatio), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 贴底部全宽显示
     */
    protected void setBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width with content height; combine with setBottomIn for the slide animation.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 从底部滑入滑出
     */
    protected void setBottomIn() {
        getWindow().setWindowAnimations(R.style.lib_bottom_in);
    }
}
