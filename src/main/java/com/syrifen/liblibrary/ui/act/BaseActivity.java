/*
 * Lazily owns one loading dialog and one PermissionUtils, forwarding permission results to the
 * latter. Clicks of views passed to setOnClickListener are routed into onClick for subclasses to
 * override. The title and right-text setters do nothing when no action bar was built.
 */
package com.syrifen.liblibrary.ui.act;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.ui.dialog.LibLoading;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;
import com.syrifen.liblibrary.ui.widget.action.LibActionBar;

/**
 * 布局取自 @BindLayout 或 getLayout()，@BindAction 加标题栏，@BindPermissionManifest 申请权限，
 * 之后依次调用 initView、initClick、initData
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected LibActionBar actionBar;
    private LibLoading loading;
    private PermissionUtils permission;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindAction bindAction = getClass().getAnnotation(BindAction.class);
        if (bindAction != null && bindAction.actionNead()) {
            // A vertical root puts the bar above the subclass layout, which is inflated into the
            // same root.
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            actionBar = changeActionBar();
            // getTitle returns the activity's label unless it has been changed, so the bar starts
            // with that label.
            actionBar.setActionTitle(String.valueOf(getTitle()));
            actionBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightClick();
                }
            });
            root.addView(actionBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LayoutInflater.from(this).inflate(getLayout(), root, true);
            setContentView(root);
        } else {
            setContentView(getLayout());
        }
        BindPermissionManifest bindPermission = getClass().getAnnotation(BindPermissionManifest.class);
        if (bindPermission != null) {
            getPermision().request(bindPermission.value(), null);
        }
        // These hooks run after setContentView, so findViewById inside them finds the inflated
        // views.
        initView();
        initClick();
        initData();
    }

    protected int getLayout() {
        BindLayout bindLayout = getClass().getAnnotation(BindLayout.class);
        // A subclass must supply a layout through @BindLayout or by overriding this method,
        // because 0 is not a valid resource and inflating it throws.
        return bindLayout == null ? 0 : bindLayout.value();
    }

    /**
     * 子类可换成自己的标题栏
     */
    protected LibActionBar changeActionBar() {
        // Called once in onCreate, before the title and right-click listener are applied, so a
        // replacement bar gets the same setup.
        return new LibActionBar(this);
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initClick() {
    }

    /**
     * 标题栏右侧文字点击
     */
    protected void rightClick() {
    }

    @Override
    public void onClick(View v) {
    }

    protected void setOnClickListener(int id) {
        // The id must exist in the content view; otherwise findViewById returns null and the next
        // call throws.
        setOnClickListener(findViewById(id));
    }

    protected void setOnClickListener(View view) {
        view.setOnClickListener(this);
    }

    protected void setActionTitle(String title) {
        if (actionBar != null) {
            actionBar.setActionTitle(title);
        }
    }

    protected void setActionRightTxt(String text) {
        if (actionBar != null) {
            actionBar.setRightText(text);
        }
    }

    /**
     * One LibLoading per activity, built on first use.
     */
    public LibLoading getLoading() {
        if (loading == null) {
            loading = new LibLoading(this);
        }
        return loading;
    }

    public PermissionUtils getPermision() {
        if (permission == null) {
            permission = new PermissionUtils(this);
        }
        return permission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to the shared helper, so requests made through getPermision receive their
        // outcome.
        getPermision().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
