/*
 * A FrameLayout that inflates a RecyclerView and shows image files in a grid. One list instance is
 * shared by reference between this view and MyAdapter. setImgs changes that list in place, adjusts
 * the column count, and notifies the adapter. Nine "empty" placeholders are shown at first and
 * whenever no paths are given.
 */
package com.quavinia.laichen.ui.activity.child.jgg;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavinia.laichen.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Cut9RecyclerView extends FrameLayout {

    /**
     * Must be changed in place and never replaced, because MyAdapter holds this same reference.
     */
    private List<String> imgs = new ArrayList<>();
    private GridLayoutManager layoutManager;
    private MyAdapter adapter;

    public Cut9RecyclerView(@NonNull Context context) {
        super(context);
        initRecycler(context);
    }

    private void initRecycler(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_cut_9_rec, this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        layoutManager = new GridLayoutManager(context, 3);
        // Filled before the adapter is created, so the first layout shows nine blank cells.
        fillEmpty();
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyAdapter(context, imgs);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The "empty" string is a marker that onBindViewHolder skips instead of loading.
     */
    private void fillEmpty() {
        imgs.clear();
        for (int i = 0; i < 9; i++) {
            imgs.add("empty");
        }
    }

    /**
     * Example: 4 paths use 2 columns, giving a 2x2 grid. 6 paths use 3 columns, giving two rows. 9
     * paths give a 3x3 grid. 2 paths fill one row of a three-column grid. A null or empty list
     * falls back to the nine placeholders.
     */
    public void setImgs(List<String> imgs) {
        this.imgs.clear();
        if (imgs == null || imgs.isEmpty()) {
            fillEmpty();
        } else {
            this.imgs.addAll(imgs);
        }
        if (this.imgs.size() == 4) {
            layoutManager.setSpanCount(2);
        } else {
            layoutManager.setSpanCount(3);
        }
        adapter.notifyDataSetChanged();
    }

    public Cut9RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRecycler(context);
    }

    public Cut9RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRecycler(context);
    }


    /**
     * A raw adapter type, so onBindViewHolder casts each holder to MyHolder.
     */
    private class MyAdapter extends RecyclerView.Adapter {


        private Context context;
        private List<String> paths;

        MyAdapter(Context context, List<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String path = paths.get(position);
            // Placeholder cells get no Glide load, so their ImageView shows whatever the item
            // layout provides.
            if (!TextUtils.equals("empty", path)) {
                Glide.with(context).load(new File(path)).into(((MyHolder) holder).imageView);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list. With the list passed in from initRecycler it is never
            // null.
            return paths == null ? 0 : paths.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_cut_9_rec, parent, false);
            return new MyHolder(view);
        }

        class MyHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;

            MyHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.image_view);
            }
        }
    }
}
