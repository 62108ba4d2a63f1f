/*
 * Lists three permission explanations in a RecyclerView under the title "权限管理". Tapping any row
 * opens the system app-details settings screen for this package, where the user can change
 * permissions. The adapter is created in initView and filled in initData, so initView has to run
 * first. itemClick ignores which row was tapped, so every row opens the same screen.
 */
package com.quavinia.laichen.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavinia.laichen.R;
import com.quavinia.laichen.ui.adapter.PermissionManagerAdapter;
import com.quavinia.laichen.ui.model.PermissionManagerBean;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@BindAction(actionNead = true)
@BindLayout(R.layout.activity_permission_manager)
public class MinePermissionManagerActivity extends BaseActivity implements OnItemClickListener<PermissionManagerBean> {
    private PermissionManagerAdapter adapter;

    @Override
    protected void initData() {
        List<PermissionManagerBean> data = new ArrayList<>();
        // Each entry holds a title, the feature lost if that permission is denied, and a distinct
        // integer from 1 to 3.
        data.add(new PermissionManagerBean("存储权限", "拒绝此权限，将无法使用九宫格切图和图片识别文字功能", 1));
        data.add(new PermissionManagerBean("拍照权限", "拒绝此权限，将无法使用拍照识别文字功能", 2));
        data.add(new PermissionManagerBean("定位权限", "拒绝此权限，将无法使用附近商家功能", 3));
        adapter.setData(data);
    }

    @Override
    protected void initView() {
        setActionTitle("权限管理");
        RecyclerView rvPermission = findViewById(R.id.rvPermission);
        rvPermission.setLayoutManager(new LinearLayoutManager(this));
        // This activity is both the context and the click listener, and the inline assignment
        // keeps the adapter in a field so initData can fill it.
        rvPermission.setAdapter(adapter = new PermissionManagerAdapter(this, this));
    }

    @Override
    public void itemClick(PermissionManagerBean item, int position, View view, RvBaseAdapter<PermissionManagerBean> adapter) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);//"android.settings.APPLICATION_DETAILS_SETTINGS"
        // A "package" scheme URI holding this app's package name tells the settings screen which
        // app's details to show.
        Uri uri = Uri.fromParts("package",getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

}
