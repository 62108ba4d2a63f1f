/*
 * Bottom action sheet for one phrase of a category, built with that phrase and a deletion
 * callback. Each of its three buttons dismisses the sheet first. tvCopy copies the phrase's title
 * and shows a toast, tvDelete hands the same bean back through the callback so the caller can
 * remove it, and tvDis only closes. The dialog changes no stored data itself; deletion is left to
 * the caller.
 */
package com.quavinia.laichen.ui.activity.child.cyy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.quavinia.laichen.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.CoppyHelper;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.syrifen.liblibrary.ui.mo.LibCallback1;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.obrilia.input.SoftMsgBean;

@BindLayout(R.layout.dialog_fenlei_child)
public class FenLeiChildDialog extends BaseDialog {
    private SoftMsgBean.FenLeiBean fenLeiBean;

    public FenLeiChildDialog(@NonNull Context context, SoftMsgBean.FenLeiBean fenLeiBean, LibCallback1<SoftMsgBean.FenLeiBean> callback) {
        super(context);
        this.fenLeiBean = fenLeiBean;
        this.callback = callback;
    }

    /**
     * May be null, in which case the delete button only closes the sheet.
     */
    private LibCallback1<SoftMsgBean.FenLeiBean> callback;

    @Override
    protected void init() {
        setOnClickListener(R.id.tvCopy);
        setOnClickListener(R.id.tvDelete);
        setOnClickListener(R.id.tvDis);
        setBottom();
        setBottomIn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCopy:
                dismiss();
                CoppyHelper.copy(fenLeiBean.getTitle());
                ToastUtils.show("已复制");
                break;
            case R.id.tvDelete:
                dismiss();
                if (callback != null) {
                    // The exact bean given to the constructor is returned, so callers can remove
                    // it from their lists by that same reference.
                    callback.onCallback(fenLeiBean);
                }
                break;
            case R.id.tvDis:
                dismiss();
                break;
        }
    }
}
