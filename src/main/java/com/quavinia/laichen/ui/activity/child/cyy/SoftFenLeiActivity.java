/*
 * Lists the phrase categories kept by the SoftMsgHelper singleton and lets the user add and delete
 * them. initView builds the adapter and a touch-removal hook, and initData fills the adapter from
 * getBeans. The right action toggles the adapter between browse and edit mode. In browse mode a
 * row tap opens SoftFenLeiChildActivity with the category title under the "data" extra. The
 * msg_start button opens AddFenleiDialog, whose callback adds the category and reloads the list
 * from the helper.
 */
package com.quavinia.laichen.ui.activity.child.cyy;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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

@BindAction(actionNead = true)
@BindLayout(R.layout.activity_soft_fenlei)
public class SoftFenLeiActivity extends BaseActivity implements OnItemClickListener<SoftMsgBean> {


    @Override
    protected void initView() {
        setActionTitle("常用语");
        actionBar.setRightText("管理", R.color.white);
        RecyclerView recyclerView = findViewById(R.id.rvFenLei);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only the removal hook of this callback is set here; the stored categories follow touch
        // removals through that hook.
        RvItemHelperCallback callback = new RvItemHelperCallback();
        // After a touch removal, store the adapter's remaining categories
        callback.setOnItemTouchRemoveCallback(new RvItemHelperCallback.OnItemTouchRemoveCallback() {
            @Override
            public void onItemRemoved(RecyclerView.ViewHolder viewHolder) {
                // The adapter's whole data list replaces the helper's categories, and only then is
                // it saved, so the store matches what is on screen.
                SoftMsgHelper.getInstance().setBeans(adapter.getData());
                SoftMsgHelper.getInstance().saveCategories();
            }
        });
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        // The field is assigned here; initData and the click handlers read it, so they rely on
        // initView having run first.
        recyclerView.setAdapter(adapter = new SoftFenLeiAdapter(this, this));
    }

    private SoftFenLeiAdapter adapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_start:
                new AddFenleiDialog(this)
                        .setCallback(new LibCallback1<String>() {
                            @Override
                            public void onCallback(String title) {
                                SoftMsgHelper.getInstance().addCategory(title);
                                // The list is reloaded from the helper instead of appending title, so
                                // the screen shows what addCategory actually stored.
                                adapter.setData(SoftMsgHelper.getInstance().getBeans());
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    protected void rightClick() {
        // The label tracks the mode: "管理" while browsing and "完成" while editing. setEditMode
        // redraws rows so the delete icons appear or vanish.
        if (adapter.getEditMode()) {
            actionBar.setRightText("管理", R.color.white);
            adapter.setEditMode(false);
        } else {
            actionBar.setRightText("完成", R.color.white);
            adapter.setEditMode(true);
        }
    }

    @Override
    public void itemClick(SoftMsgBean entryBean, int pos, View view, RvBaseAdapter<SoftMsgBean> adapter) {
        // Row taps are ignored in edit mode, where only the delete icons act.
        if (this.adapter.getEditMode()) return;
        // The category is passed by its title string, and the child screen looks its phrases up
        // again by that title.
        UiHelper.with(SoftFenLeiActivity.this).putExtra("data", entryBean.getFenLeiTitle()).start(SoftFenLeiChildActivity.class);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.msg_start);
    }

    @Override
    protected void initData() {
        adapter.setData(SoftMsgHelper.getInstance().getBeans());
    }
}
