/*
 * Dialog that lists the phone numbers in one ';'-joined string, one row per part. Tapping a row
 * closes the dialog and acts on that raw number according to mode: mode 1 opens the dialer with a
 * tel: URI, and mode 2 copies the number to the clipboard and shows a toast. Any other mode only
 * closes the dialog. The tvDiss view also just closes it.
 */
package com.weldelin.toker.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.helper.CoppyHelper;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.Utils;
import com.weldelin.toker.R;

import java.util.Arrays;

public class TokerNumberSelectDialog extends BaseDialog {

    private String numbers;
    /**
     * Chooses the tap action: 1 dials, 2 copies, and anything else only dismisses.
     */
    private int mode;

    public TokerNumberSelectDialog(@NonNull Context context, String phone, int mode) {
        super(context);
        this.numbers = phone;
        this.mode = mode;
    }

    @Override
    protected void init() {
        setBottom();
        setBottomIn();
        RecyclerView rvNumber = findViewById(R.id.rvNumber);
        rvNumber.setLayoutManager(new LinearLayoutManager(mContext));
        RvBaseAdapter<String> adapter = new RvBaseAdapter<String>(mContext, new OnItemClickListener<String>() {
            @Override
            public void itemClick(final String data, int position, View view, RvBaseAdapter<String> adapter) {
                // Dismiss runs first, so the dialog is already closing when the dialer starts or
                // the number is copied.
                dismiss();
                if (mode == 1) {
                    // The raw part goes into the tel: URI, not the formatted text shown in the
                    // row.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data));
                    mContext.startActivity(intent);
                } else if (mode == 2) {
                    CoppyHelper.copy(data);
                    ToastUtils.show("已复制号码，快去微信添加吧");
                }
            }
        }) {
            @Override
            protected RvBaseHolder<String> onCreateHolder(ViewGroup parent, int viewType) {
                return new RvBaseHolder<String>(inflateView(R.layout.item_toker_number_select, parent)) {
                    TextView tvNumber;

                    @Override
                    public void initViews() {
                        tvNumber = findView(R.id.tvNumber);
                    }

                    @Override
                    public void bindData(String data, RvBaseAdapter<String> adapter, int position) {
                        // Utils.formatPhone is used only for display; the click handler still
                        // receives the unformatted string.
                        tvNumber.setText(Utils.formatPhone(data));
                    }
                };
            }
        };
        rvNumber.setAdapter(adapter);
        // Splitting "A;B" yields the rows A and B, and a string without ';' gives a single row.
        // The data is set after the adapter is attached to the list.
        adapter.setData(Arrays.asList(numbers.split(";")));
        findViewById(R.id.tvDiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_toker_number_select;
    }
}
