/*
 * Shows a progress dialog only after a 400 ms delay, so a load that finishes quickly never flashes
 * it. show posts a delayed message, the handler shows the dialog when it fires, and dismiss marks
 * a still-pending show as cancelled so the handler skips it. Show calls within 500 ms of the
 * previous checked one, on any instance, are dropped.
 */
package com.welvatia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 进度对话框
 *
 */

public class LoadingDialog extends Dialog {
    private static final int DOUBLE_CLICK_INTERVAL = 500;
    private Context context;
    private TextView messageView;
    private boolean cancelled = false;
    private boolean pending = false;
    /**
     * Static, so the repeat check compares against the last show on any LoadingDialog.
     */
    private static long lastShowTime;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static class Builder {
        private Context context;
        private String message;
        private boolean showMessage;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;

        public Builder(Context context) {
            this.showMessage = true;
            this.cancelable = false;
            this.canceledOnTouchOutside = false;
            this.context = context;
        }

        /**
         * Keeping the text view in messageView is what lets setMessage and showWithMessage work
         * later; a dialog made with a constructor alone has none and ignores message calls.
         */
        public LoadingDialog create() {

            LayoutInflater inflater = LayoutInflater.from(context);

            View layout = inflater.inflate(R.layout.dialog_loading, null);
            final LoadingDialog dialog = new LoadingDialog(context, R.style.MyDialogStyle);

            TextView textView = layout.findViewById(R.id.tipTextView);
            if (showMessage) {
                textView.setText(message);
            } else {
                textView.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.messageView = textView;
            return dialog;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }
    }

    /**
     * Bound to the looper of the thread that creates the dialog. A cancelled show only resets the
     * flag, and the dialog appears only when the context is an Activity not yet destroyed.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pending = false;
            if (!cancelled) {
                if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                    LoadingDialog.super.show();
                }
            } else {
                cancelled = false;
            }
        }
    };

    /**
     * 是否在一定间隔内连续点击
     *
     * @return
     */
    private boolean isRepeatedCall() {
        // Updates lastShowTime on every check. Example: calls at 0 ms and 300 ms give 300 < 500,
        // so the second is repeated; a third at 900 ms gives 600 and passes.
        long time = System.currentTimeMillis();
        boolean isRepeated = (time - lastShowTime < DOUBLE_CLICK_INTERVAL);
        lastShowTime = time;
        return isRepeated;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Example: show at 0 ms and dismiss at 100 ms sets cancelled, so at 400 ms the handler
        // clears the flag instead of showing.
        if (!isShowing() && pending && !cancelled) {
            cancelled = true;
        }
    }


    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void showWithMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
        show();
    }


    @Override
    public void show() {
        // A show after such a cancel revives the pending show: the old message is dropped and a
        // fresh 400 ms delay starts, skipping the repeat check.
        if (pending && cancelled) {
            cancelled = false;
            handler.removeMessages(0);
        } else if (isRepeatedCall()) {
            return;
        }
        pending = true;
        handler.sendEmptyMessageDelayed(0, 400);
    }
}
