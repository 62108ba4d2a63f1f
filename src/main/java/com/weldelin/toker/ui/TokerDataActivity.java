/*
 * Shows the result rows stored under one export. initView reads the classify id (default -1) and
 * title from the intent. initData then loads every data row asynchronously and keeps those whose
 * classyid equals that id, so it relies on initView running first.
 */
package com.weldelin.toker.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.db.sql.Sql;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.weldelin.toker.R;
import com.weldelin.toker.adapter.TokerDataAdapter;
import com.weldelin.toker.db.TokerDbHelper;
import com.weldelin.toker.db.bean.TokerDataBean;

import java.util.ArrayList;
import java.util.List;

@BindAction(actionNead = true)
public class TokerDataActivity extends BaseActivity {

    private TokerDataAdapter adapter;
    /**
     * Classify id from the intent; -1 when the extra is missing.
     */
    private long id;

    @Override
    protected int getLayout() {
        return R.layout.activity_toker_data;
    }

    @Override
    protected void initData() {
        // A missing id reads as -1, and the screen closes without querying.
        if (id < 0) {
            finish();
            return;
        }
        getLoading().show(null);
        TokerDbHelper.getInstance().getTokerData().selectAllAsync(new Sql.SelectAllCallback<TokerDataBean>() {
            @Override
            public void onSelected(List<TokerDataBean> tokerDataBeans) {
                getLoading().dismiss(null);
                // A null result is passed straight to the adapter, with no filtering.
                if (tokerDataBeans == null) {
                    adapter.setData(tokerDataBeans);
                    return;
                }
                // keep only the rows exported under this classify
                List<TokerDataBean> classifyData = new ArrayList<>();
                for (TokerDataBean dataBean : tokerDataBeans) {
                    // Boxing id and calling equals works whether classyid is boxed or primitive; a
                    // null classyid simply does not match.
                    if (Long.valueOf(id).equals(dataBean.classyid)) {
                        classifyData.add(dataBean);
                    }
                }
                adapter.setData(classifyData);
            }
        });
    }

    @Override
    protected void initView() {
        id = getIntent().getLongExtra("id", -1);
        setActionTitle(getIntent().getStringExtra("title"));
        RecyclerView rvRenMai = findViewById(R.id.rvRenMai);
        rvRenMai.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TokerDataAdapter(this, null);
        rvRenMai.setAdapter(adapter);
    }
}
