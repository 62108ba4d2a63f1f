/*
 * Shows a confirm dialog asking whether to cancel the logged-in account, built on BaseDialog with
 * a layout shared with the logout dialog. init looks up the title, message and two button views
 * and registers clicks on both buttons. initDialogData then fills them with fixed Chinese text, so
 * it needs init to have run first. Cancel only dismisses; confirm dismisses and then hands the
 * decision to the caller's LoginCancleCallback.
 */
package com.cms.newpay.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cms.newpay.R;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

public class LoginCancleDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private TextView sureButton;
    /**
     * Optional; when it is null, confirming just closes the dialog.
     */
    private LoginCancleCallback callback;

    @Override
    protected void init() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelButton = findViewById(R.id.tv_cancel);
        sureButton = findViewById(R.id.tv_sure);
        setOnClickListener(cancelButton);
        setOnClickListener(sureButton);
        setCenter(0.75F);
    }
    
    @Override
    protected void initDialogData() {
        titleView.setText("提示");
        contentView.setText("是否注销登录账号?");
        cancelButton.setText("取消");
        sureButton.setText("确定");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_sure) {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.api_pay_dialog_pt;
    }

    public LoginCancleDialog(@NonNull Context context) {
        super(context);
    }

    public LoginCancleDialog setCallback(LoginCancleCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface LoginCancleCallback {
        void onConfirm();
    }
}
