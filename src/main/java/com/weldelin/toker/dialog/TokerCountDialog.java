/*
 * Dialog that reads a whole number from a text field and, when OK is tapped, hands it to the
 * caller's callback. Empty, non-numeric and zero input each show a toast and keep the dialog open.
 * An accepted value closes the dialog before the callback runs.
 */
package com.weldelin.toker.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.syrifen.liblibrary.ui.mo.LibCallback1;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.weldelin.toker.R;

public class TokerCountDialog extends BaseDialog {

    private LibCallback1<Integer> callback;
    private EditText countInput;

    public TokerCountDialog(@NonNull Context context, LibCallback1<Integer> callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void init() {
        countInput = findViewById(R.id.etCount);
        setOnClickListener(R.id.tvOk);
        setCenter(0.9f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvOk) {
            String count = countInput.getText().toString().trim();
            if (TextUtils.isEmpty(count)) {
                ToastUtils.show("请输入半径");
                return;
            }
            // Input that is not a number, or is out of int range, throws here and asks again, so
            // the dialog stays open.
            try {
                int countS = Integer.parseInt(count);
                // Zero is rejected before dismiss, so the user can correct it in place.
                if (countS == 0) {
                    ToastUtils.show("半径不能为0");
                    return;
                }
                // From here on the dialog is closed, even if callback is null.
                dismiss();
                // Values above 30 are capped, so the callback gets at most 30. Typing 45 delivers
                // 30, and typing 12 delivers 12 unchanged.
                if (countS > 30) {
                    countS = 30;
                }
                if (callback != null) {
                    callback.onCallback(countS);
                }
            } catch (NumberFormatException e) {
                ToastUtils.show("请输入半径");
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_toker_count;
    }
}
