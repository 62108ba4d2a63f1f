/*
 * Base RecyclerView adapter that owns its item list: subclasses only create holders, while this
 * class stores each row's item in the holder before calling bindData and forwards row clicks to an
 * optional listener. setData and addData copy items in and redraw everything, and remove drops one
 * row with an item-removed notify.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有一份数据副本，条目点击交给 OnItemClickListener
 */
public abstract class RvBaseAdapter<T> extends RecyclerView.Adapter<RvBaseHolder<T>> {
    protected Context context;
    private final OnItemClickListener<T> onItemClickListener;
    private final List<T> data = new ArrayList<>();

    public RvBaseAdapter(Context context, OnItemClickListener<T> onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    protected abstract RvBaseHolder<T> onCreateHolder(ViewGroup parent, int viewType);

    protected View inflateView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    /**
     * Subclasses may override this; the position is read at click time, so it stays right after
     * earlier rows move, and it may be -1 while a change is pending.
     */
    protected void onItemClick(T data, RvBaseHolder<T> holder, View view, RvBaseAdapter<T> adapter) {
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(data, holder.getAdapterPosition(), view, adapter);
        }
    }

    @NonNull
    @Override
    public RvBaseHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One click listener per holder, set once at creation; it reads holder.data at click time,
        // so it reports the item bound last, not the one present at creation.
        final RvBaseHolder<T> holder = onCreateHolder(parent, viewType);
        holder.initViews();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder.data, holder, v, RvBaseAdapter.this);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RvBaseHolder<T> holder, int position) {
        // data is set before bindData so that clicks and the holder's own code see the current
        // item.
        holder.data = data.get(position);
        holder.bindData(holder.data, this, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the live list; changes made through it show only after refresh or another notify
     * call.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * 替换为 list 的副本
     */
    public void setData(List<T> list) {
        data.clear();
        // A null list just empties the adapter.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first equal item; an absent item gives -1, which the bounds check ignores.
     */
    public void remove(T item) {
        remove(data.indexOf(item));
    }

    public void remove(int position) {
        // Out-of-range positions, including -1 from indexOf or a detached holder, do nothing.
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
