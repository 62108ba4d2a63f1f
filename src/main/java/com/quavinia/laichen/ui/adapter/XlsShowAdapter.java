/*
 * Lists XlsAnHelper.ExlBeanChild entries as title and content pairs using the item_xls_show
 * layout. The holder looks up its two text views once and refills them on each bind. Taps are
 * forwarded to the constructor's listener.
 */
package com.quavinia.laichen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavinia.laichen.R;
import com.quavinia.laichen.helper.XlsAnHelper;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

public class XlsShowAdapter extends RvBaseAdapter<XlsAnHelper.ExlBeanChild> {
    public XlsShowAdapter(Context context, OnItemClickListener<XlsAnHelper.ExlBeanChild> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<XlsAnHelper.ExlBeanChild> onCreateHolder(ViewGroup parent, int viewType) {
        // The same layout serves every row because viewType is ignored.
        View inflate = inflateView(R.layout.item_xls_show, parent);

        return new RvBaseHolder<XlsAnHelper.ExlBeanChild>(inflate) {
            TextView titleView;
            TextView contentView;
            @Override
            public void initViews() {
                titleView = findView(R.id.tvTitle);
                // These lookups must happen before bindData, which uses the fields without a null
                // check.
                contentView = findView(R.id.tvContent);
            }

            @Override
            public void bindData(XlsAnHelper.ExlBeanChild exlBeanChild, RvBaseAdapter<XlsAnHelper.ExlBeanChild> adapter, int position) {
                titleView.setText(exlBeanChild.title);
                // Each bind overwrites both texts, so a recycled holder shows only the current
                // item's title and content.
                contentView.setText(exlBeanChild.content);
            }
        };
    }

}
