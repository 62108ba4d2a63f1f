/*
 * Shows the phrases of one category, named by the "data" extra, and keeps them in SoftMsgHelper's
 * store. initView creates the adapter and a touch-removal hook. initData looks up the category's
 * list and finishes the activity if the title is empty or no list comes back. Three paths change
 * the list: a touch removal, a deletion through FenLeiChildDialog, and a phrase returned from
 * SoftFenLeiChildAddActivity under request code 100. Each path updates both the adapter and the
 * list by hand, then calls saveCategories.
 */
package com.quavinia.laichen.ui.activity.child.cyy;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;

import com.quavinia.laichen.R;
import com.syrifen.liblibrary.adapter.effect.RvItemHelperCallback;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.mo.LibCallback1;
import com.obrilia.input.SoftMsgBean;
import com.obrilia.input.SoftMsgHelper;

import java.util.List;

@BindAction(actionNead = true)
@BindLayout(R.layout.activity_soft_fenlei_child)
public class SoftFenLeiChildActivity extends BaseActivity {

    @Override
    protected void initData() {
        String categoryTitle = getIntent().getStringExtra("data");
        // A missing or empty title closes the screen, since there is nothing to look up.
        if (TextUtils.isEmpty(categoryTitle)) {
            finish();
            return;
        }
        // Later edits change this list in place and then call saveCategories(), without handing the list
        // back to the helper.
        list = SoftMsgHelper.getInstance().getCategoryBeans(categoryTitle);
        // With no list to edit, the screen closes instead of showing an empty one.
        if (list == null) {
            finish();
            return;
        }
        setActionTitle(categoryTitle);
        adapter.setData(list);
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rvFenLei);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RvItemHelperCallback callback = new RvItemHelperCallback();
        // After a touch removal, copy the adapter's items back into the stored list
        callback.setOnItemTouchRemoveCallback(new RvItemHelperCallback.OnItemTouchRemoveCallback() {
            @Override
            public void onItemRemoved(RecyclerView.ViewHolder viewHolder) {
                // The list is refilled in place, so it stays the same object that getCategoryBeans
                // returned.
                list.clear();
                // For example, after the second of three phrases is removed, the adapter holds two
                // and the list becomes those two in the adapter's order.
                list.addAll(adapter.getData());
                SoftMsgHelper.getInstance().saveCategories();
            }
        });
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter = new SoftFenLeiChildAdapter(this, new OnItemClickListener<SoftMsgBean.FenLeiBean>() {
            @Override
            public void itemClick(SoftMsgBean.FenLeiBean fenLeiBean, int pos, View view, RvBaseAdapter<SoftMsgBean.FenLeiBean> adapter) {
                // A tap opens the action sheet for that phrase; its delete callback runs only when
                // the user picks delete.
                new FenLeiChildDialog(SoftFenLeiChildActivity.this, fenLeiBean, new LibCallback1<SoftMsgBean.FenLeiBean>() {
                    @Override
                    public void onCallback(SoftMsgBean.FenLeiBean fenLeiBean) {
                        // Removing the same bean from the adapter and from the list keeps the two
                        // equal before saving.
                        adapter.remove(fenLeiBean);
                        list.remove(fenLeiBean);
                        SoftMsgHelper.getInstance().saveCategories();
                    }
                }).show();
            }
        }));
    }

    private List<SoftMsgBean.FenLeiBean> list;
    private SoftFenLeiChildAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the add screen started with code 100 and finished with RESULT_OK are
        // handled; backing out gives another result code and adds nothing.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String msg = data.getStringExtra("msg");
            SoftMsgBean.FenLeiBean bean = new SoftMsgBean.FenLeiBean();
            bean.setTitle(msg);
            // The new bean gets only a title and goes at the end. The adapter is then given the
            // list again so the new row appears.
            list.add(bean);
            adapter.setData(list);
            SoftMsgHelper.getInstance().saveCategories();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_start:
                // Code 100 must match the check in onActivityResult, or the returned phrase is
                // ignored.
                UiHelper.with(this)
                        .requestCode(100)
                        .start(SoftFenLeiChildAddActivity.class);
                break;
        }
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.msg_start);
    }
}
