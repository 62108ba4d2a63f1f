/*
 * Shows each MineModel as a list row from the item_mine layout, with only its title displayed.
 * Taps are handled by the listener passed to the base adapter.
 */
package com.quavinia.laichen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavinia.laichen.R;
import com.quavinia.laichen.ui.model.MineModel;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

public class MineFmtRvAdapter extends RvBaseAdapter<MineModel> {

    public MineFmtRvAdapter(Context context, OnItemClickListener<MineModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<MineModel> onCreateHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so every holder is built from this one layout.
        View inflate = inflateView(R.layout.item_mine, parent);

        return new RvBaseHolder<MineModel>(inflate) {
            TextView titleView;

            @Override
            public void initViews() {
                // titleView is assigned only here, so bindData needs this to have run first or
                // setText is called on a null field.
                titleView = findView(R.id.tvName);
            }

            @Override
            public void bindData(MineModel mineModel, RvBaseAdapter<MineModel> adapter, int position) {
                titleView.setText(mineModel.title);
            }
        };
    }
}
