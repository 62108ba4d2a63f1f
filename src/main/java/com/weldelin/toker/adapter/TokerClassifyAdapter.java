/*
 * Shows TokerClassifyBean records as list rows. Each holder inflates item_toker_classify,
 * initViews stores its three TextViews, and bindData writes the item's title, then its func and
 * city on one line, then its time. The click listener passed in goes straight to the base adapter.
 * initViews must run before bindData, because bindData writes through the references that
 * initViews sets.
 */
package com.weldelin.toker.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.weldelin.toker.R;
import com.weldelin.toker.db.bean.TokerClassifyBean;

public class TokerClassifyAdapter extends RvBaseAdapter<TokerClassifyBean> {

    public TokerClassifyAdapter(Context context, OnItemClickListener<TokerClassifyBean> listener) {
        super(context, listener);
    }


    @Override
    protected RvBaseHolder<TokerClassifyBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<TokerClassifyBean>(inflateView(R.layout.item_toker_classify, parent)) {

            TextView nameView;
            TextView numberView;
            TextView timeView;


            @Override
            public void initViews() {
                nameView = findView(R.id.tvName);
                numberView = findView(R.id.tvNumber);
                timeView = findView(R.id.tvTime);
            }

            @Override
            public void bindData(TokerClassifyBean item, RvBaseAdapter<TokerClassifyBean> adapter, int position) {
                nameView.setText(item.title);
                // Joined with three spaces; a null func or city shows as the text null through
                // string concatenation.
                numberView.setText(item.func + "   " + item.city);
                timeView.setText(item.time);

            }
        };
    }
}
