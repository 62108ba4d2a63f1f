/*
 * Row click from RvBaseAdapter, with the row's item, position, view and adapter.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.view.View;

public interface OnItemClickListener<T> {
    void itemClick(T data, int position, View view, RvBaseAdapter<T> adapter);
}
