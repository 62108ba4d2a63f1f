/*
 * Lets the user swipe a RecyclerView row left or right to delete it, with dragging off. The view
 * captured in getMovementFlags is used by onSwiped to remove the row from its RvBaseAdapter, after
 * which the optional callback is told.
 */
package com.syrifen.liblibrary.adapter.effect;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;

/**
 * 左右滑动删除 RvBaseAdapter 的条目，删除后回调 OnItemTouchRemoveCallback
 */
public class RvItemHelperCallback extends ItemTouchHelper.Callback {

    public interface OnItemTouchRemoveCallback {
        void onItemRemoved(RecyclerView.ViewHolder viewHolder);
    }

    private OnItemTouchRemoveCallback removeCallback;
    private RecyclerView recyclerView;

    public void setOnItemTouchRemoveCallback(OnItemTouchRemoveCallback callback) {
        this.removeCallback = callback;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Stored for onSwiped, which receives only the holder; ItemTouchHelper asks for flags
        // before a swipe starts, so the field is set by then.
        this.recyclerView = recyclerView;
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * The adapter must be an RvBaseAdapter or the cast throws; remove(int) ignores NO_POSITION
     * (-1), so a holder already detached removes nothing, though the callback still fires.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        ((RvBaseAdapter<?>) recyclerView.getAdapter()).remove(viewHolder.getAdapterPosition());
        if (removeCallback != null) {
            removeCallback.onItemRemoved(viewHolder);
        }
    }
}
