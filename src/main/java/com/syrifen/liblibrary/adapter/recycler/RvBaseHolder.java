/*
 * Base row holder that keeps its row's item and context, finds child views, and routes chosen
 * child clicks to onClick; initViews, setSelectedState and onClick are empty until a subclass
 * overrides them.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 创建时调用 initViews()，每次绑定时 data 为当前条目并调用 bindData()
 */
public abstract class RvBaseHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Written by RvBaseAdapter on each bind and read by its row click listener.
     */
    protected T data;
    protected Context context;

    public RvBaseHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public void initViews() {
    }

    public abstract void bindData(T data, RvBaseAdapter<T> adapter, int position);

    public void setSelectedState(boolean selected) {
    }

    public <V extends View> V findView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * 子控件点击交给 onClick(View)
     */
    protected void addClick(int id) {
        findView(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
}
