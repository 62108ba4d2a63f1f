/*
 * Shows TokerDataBean search results in item_toker_search rows with a title, formatted phone
 * numbers and an address. initViews stores the three TextViews and registers four click targets:
 * flCall, flWx, flDx and flTxl. bindData splits the ';'-separated phone field and joins the
 * formatted numbers on one line. The listener passed in goes to the base adapter.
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

public class TokerSearchAdapter extends RvBaseAdapter<TokerDataBean> {

    public TokerSearchAdapter(Context context, OnItemClickListener<TokerDataBean> listener) {
        super(context, listener);
    }


    @Override
    protected RvBaseHolder<TokerDataBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<TokerDataBean>(inflateView(R.layout.item_toker_search, parent)) {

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
                addClick(R.id.flDx);
                addClick(R.id.flTxl);
            }

            @Override
            public void bindData(TokerDataBean item, RvBaseAdapter<TokerDataBean> adapter, int position) {
                nameView.setText(item.title);
                // several numbers are stored separated by ';'
                String[] split = item.phone.split(";");
                // Builds the same text as TokerDataAdapter: phone "a;b" yields three spaces,
                // formatPhone("a"), three spaces, formatPhone("b"). A phone without ';' gives a
                // single number, and a null phone makes split throw.
                String phone = "";
                for (String s : split) {
                    phone += "   " + Utils.formatPhone(s);
                }
                numberView.setText(phone);
                addressView.setText(item.address);
            }

            @Override
            public void onClick(View v) {
                v.getId();
            }
        };
    }
}
