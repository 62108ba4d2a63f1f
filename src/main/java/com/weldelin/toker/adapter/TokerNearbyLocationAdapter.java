/*
 * Shows TokerDataBean records as two-line rows from item_toker_nearby_loacation, with the record's
 * title and address. Unlike the other TokerDataBean adapters here, it shows no phone numbers and
 * registers no click targets of its own. initViews stores the two TextViews that bindData fills
 * for each item, and the listener passed in goes to the base adapter.
 */
package com.weldelin.toker.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.weldelin.toker.R;
import com.weldelin.toker.db.bean.TokerDataBean;

public class TokerNearbyLocationAdapter extends RvBaseAdapter<TokerDataBean> {

    public TokerNearbyLocationAdapter(Context context, OnItemClickListener<TokerDataBean> listener) {
        super(context, listener);
    }


    @Override
    protected RvBaseHolder<TokerDataBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<TokerDataBean>(inflateView(R.layout.item_toker_nearby_loacation, parent)) {

            TextView nameView;
            TextView addressView;


            @Override
            public void initViews() {
                nameView = findView(R.id.tvName);
                addressView = findView(R.id.tvAddress);
            }

            @Override
            public void bindData(TokerDataBean item, RvBaseAdapter<TokerDataBean> adapter, int position) {
                nameView.setText(item.title);
                addressView.setText(item.address);
            }
        };
    }
}
