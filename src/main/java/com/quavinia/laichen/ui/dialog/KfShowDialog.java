/*
 * A dialog whose content comes from the dialog_kf_show layout, bound through the annotation. Its
 * only setup is a setCenter call with 0.90f.
 */
package com.quavinia.laichen.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quavinia.laichen.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

@BindLayout(R.layout.dialog_kf_show)
public class KfShowDialog extends BaseDialog {
    public KfShowDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setCenter(0.90f);
    }
}
