/*
 * Lists every saved export, read synchronously from the classify table in initData, and opens
 * TokerDataActivity for a tapped row. It passes that row's id and title under the same extra keys
 * that the export screens use.
 */
package com.weldelin.toker.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.weldelin.toker.R;
import com.weldelin.toker.adapter.TokerClassifyAdapter;
import com.weldelin.toker.db.TokerDbHelper;
import com.weldelin.toker.db.bean.TokerClassifyBean;

@BindAction(actionNead = true)
public class TokerClassifyActivity extends BaseActivity  implements OnItemClickListener<TokerClassifyBean> {

    private TokerClassifyAdapter tokerClassifyAdapter;

    @Override
    protected void initView() {
        setActionTitle("工作台");
        RecyclerView rvTokerClassify = findViewById(R.id.rvTokerClassify);
        rvTokerClassify.setLayoutManager(new LinearLayoutManager(this));
        // This activity is passed as the item click listener, so taps arrive in itemClick.
        tokerClassifyAdapter = new TokerClassifyAdapter(this, this);
        rvTokerClassify.setAdapter(tokerClassifyAdapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_toker_classify;
    }

    @Override
    protected void initData() {
        tokerClassifyAdapter.setData(TokerDbHelper.getInstance().getTokerClassify().selectAll());
    }

    @Override
    public void itemClick(TokerClassifyBean item, int position, View view, RvBaseAdapter<TokerClassifyBean> rvAdapter) {
        // Only the id and title travel. TokerDataActivity loads the rows itself by matching
        // classyid against this id.
        UiHelper.with(TokerClassifyActivity.this).putExtra("id", item.id).putExtra("title", item.title).start(TokerDataActivity.class);
    }

}
