/*
 * Binds each phrase of a category to a row showing only its title. The constructor passes the
 * click listener to the base adapter, and the adapter keeps no state beyond its data.
 */
package com.quavinia.laichen.ui.activity.child.cyy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavinia.laichen.R;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.obrilia.input.SoftMsgBean;

public class SoftFenLeiChildAdapter extends RvBaseAdapter<SoftMsgBean.FenLeiBean> {

    public SoftFenLeiChildAdapter(Context context, OnItemClickListener<SoftMsgBean.FenLeiBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<SoftMsgBean.FenLeiBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<SoftMsgBean.FenLeiBean>(
                inflateView(R.layout.item_fenlei_child, parent)
        ) {

            TextView titleView;

            @Override
            public void initViews() {
                // The view is looked up once per holder here, so bindData only has to set the
                // text.
                titleView = findView(R.id.tvTitle);
            }

            @Override
            public void bindData(SoftMsgBean.FenLeiBean fenLeiBean, RvBaseAdapter<SoftMsgBean.FenLeiBean> adapter, int layoutPosition) {
                // Only the title is shown; the owning activity reacts to taps through the
                // listener.
                titleView.setText(fenLeiBean.getTitle());
            }
        };
    }

}
