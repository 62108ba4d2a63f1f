/*
 * Shows a list of PermissionManagerBean entries, each row built from item_permission_manager with
 * a title line and a description line. The holder looks up its two text views once and fills them
 * on each bind. Taps go to the listener passed to the constructor.
 */
package com.quavinia.laichen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavinia.laichen.R;
import com.quavinia.laichen.ui.model.PermissionManagerBean;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

public class PermissionManagerAdapter extends RvBaseAdapter<PermissionManagerBean> {
    public PermissionManagerAdapter(Context context, OnItemClickListener<PermissionManagerBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<PermissionManagerBean> onCreateHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses this one layout.
        View inflate = inflateView(R.layout.item_permission_manager, parent);

        return new RvBaseHolder<PermissionManagerBean>(inflate) {
            TextView titleView;
            TextView desView;

            @Override
            public void initViews() {
                titleView = findView(R.id.tvTitle);
                // Both views are looked up once per holder here. bindData below only writes text
                // into them, so it depends on this step having run first.
                desView = findView(R.id.tvDes);
            }

            @Override
            public void bindData(PermissionManagerBean permissionManagerBean, RvBaseAdapter<PermissionManagerBean> adapter, int position) {
                titleView.setText(permissionManagerBean.title);
                // Both fields are written on every bind, so a recycled row never keeps text from
                // an earlier item.
                desView.setText(permissionManagerBean.des);
            }
        };
    }
}
