/*
 * Shows TokerDataBean records as list rows with a title, the record's phone numbers and its
 * address, plus two buttons that open TokerNumberSelectDialog. initViews stores the views and
 * registers flCall and flWx as click targets. bindData formats the ';'-separated phone field into
 * one line, and onClick opens the dialog for the current item's phone string. The listener passed
 * in goes to the base adapter.
 */
package com.weldelin.toker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.Utils;
import com.weldelin.toker.R;
import com.weldelin.toker.db.bean.TokerDataBean;
import com.weldelin.toker.dialog.TokerNumberSelectDialog;

public class TokerDataAdapter extends RvBaseAdapter<TokerDataBean> {

    public TokerDataAdapter(Context context, OnItemClickListener<TokerDataBean> listener) {
        super(context, listener);
    }


    @Override
    protected RvBaseHolder<TokerDataBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<TokerDataBean>(inflateView(R.layout.item_toker_data, parent)) {

            TextView nameView;
            TextView numberView;
            TextView addressView;


            @Override
            public void initViews() {
                nameView = findView(R.id.tvName);
                numberView = findView(R.id.tvNumber);
                addressView = findView(R.id.tvAddress);
                addClick(R.id.flCall);
                addClick(R.id.flWx);
            }

            @Override
            public void bindData(TokerDataBean item, RvBaseAdapter<TokerDataBean> adapter, int position) {
                nameView.setText(item.title);
                // several numbers are stored separated by ';'
                String[] split = item.phone.split(";");
                // Each number gets three leading spaces, so phone "a;b" becomes three spaces,
                // formatPhone("a"), three spaces, formatPhone("b"), and the text starts with
                // spaces. phone must not be null or split throws.
                String phone = "";
                for (String s : split) {
                    phone += "   " + Utils.formatPhone(s);
                }
                numberView.setText(phone);
                addressView.setText(item.address);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.flCall) {
                    // The dialog gets the whole unsplit phone string; mode 1 is passed for flCall
                    // and 2 for flWx.
                    new TokerNumberSelectDialog(context, data.phone, 1).show();
                } else if (v.getId() == R.id.flWx) {
                    new TokerNumberSelectDialog(context, data.phone, 2).show();
                }
            }
        };
    }
}
