/*
 * Binds categories to rows that show the title plus either a navigation arrow or a delete icon.
 * The editMode flag, set by setEditMode and read at each bind, decides which icon appears.
 * setEditMode calls refresh so rows already on screen are rebound. Tapping a delete icon removes
 * the row's category from both the adapter and SoftMsgHelper.
 */
package com.quavinia.laichen.ui.activity.child.cyy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavinia.laichen.R;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.obrilia.input.SoftMsgBean;
import com.obrilia.input.SoftMsgHelper;

public class SoftFenLeiAdapter extends RvBaseAdapter<SoftMsgBean> {

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        refresh();
    }

    /**
     * Read by bindData at each bind, so changing it without refresh would only show on rows bound
     * later.
     */
    boolean editMode = false;

    public SoftFenLeiAdapter(Context context, OnItemClickListener<SoftMsgBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<SoftMsgBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<SoftMsgBean>(
                inflateView(R.layout.item_fenlei,parent)
        ) {
            TextView titleView;
            ImageView rightView;
            ImageView deleteView;

            @Override
            public void initViews() {
                titleView = findView(R.id.tvTitle);
                rightView = findView(R.id.ivRight);
                deleteView = findView(R.id.ivDelete);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is removed from the adapter first and then from the helper's
                        // store, both by the bean bound to this holder.
                        SoftFenLeiAdapter.this.remove(data);
                        SoftMsgHelper.getInstance().removeCategory(data);
                    }
                });
            }

            @Override
            public void bindData(SoftMsgBean softMsgBean, RvBaseAdapter<SoftMsgBean> adapter, int layoutPosition) {
                // Only the category title is shown; its phrases are not counted or listed here.
                titleView.setText(softMsgBean.getFenLeiTitle());
                // In edit mode the delete icon replaces the arrow
                if (editMode) {
                    deleteView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.GONE);
                } else {
                    deleteView.setVisibility(View.GONE);
                    rightView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Read by the activity to choose the button label and to ignore row taps while editing.
     */
    public boolean getEditMode(){
        return editMode;
    }
}
