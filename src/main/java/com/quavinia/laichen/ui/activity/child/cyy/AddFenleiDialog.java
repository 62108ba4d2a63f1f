/*
 * Collects a category name in a dialog and hands it to the registered callback. init wires the two
 * buttons and makes the dialog not cancelable, so it closes only through one of them. tvLeft just
 * dismisses. tvRight trims the input and rejects an empty result with a toast, leaving the dialog
 * open; otherwise it dismisses and passes the trimmed text on.
 */
package com.quavinia.laichen.ui.activity.child.cyy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quavinia.laichen.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.syrifen.liblibrary.ui.mo.LibCallback1;
import com.syrifen.liblibrary.utils.ToastUtils;

@BindLayout(R.layout.dialog_add_fenlei)
public class AddFenleiDialog extends BaseDialog {

    private EditText etMsg;

    @Override
    protected void init() {
        setCenter(0.9f);
        etMsg = findViewById(R.id.etMsg);
        setOnClickListener(R.id.tvLeft);
        setOnClickListener(R.id.tvRight);
        cancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLeft:
                dismiss();
                break;
            case R.id.tvRight:
                // Trimming first means input of only spaces counts as empty, and "  work " reaches
                // the callback as "work".
                String title = etMsg.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.show("分类不能为空");
                    return;
                }
                // The dialog is dismissed before the callback runs; if no callback was set, the
                // text is simply dropped.
                dismiss();
                if (callback != null) {
                    callback.onCallback(title);
                }
                break;
        }
    }

    public AddFenleiDialog(@NonNull Context context) {
        super(context);
    }

    private LibCallback1<String> callback;

    /**
     * Returns this so a caller can chain new AddFenleiDialog(ctx).setCallback(cb).show().
     */
    public AddFenleiDialog setCallback(LibCallback1<String> callback) {
        this.callback = callback;
        return this;
    }
}
