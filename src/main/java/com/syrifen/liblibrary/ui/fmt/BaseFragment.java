/*
 * Gives fragments a layout chosen by a BindLayout annotation or an overridden getLayout and
 * inflates it in onCreateView, keeping the root view. Once the view exists it runs initView,
 * initClick and initData in that order. Subclasses find views and register clicks through helpers
 * that search the kept root and send clicks to this fragment's onClick.
 */
package com.syrifen.liblibrary.ui.fmt;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrifen.liblibrary.anotate.BindLayout;

/**
 * 布局取自 @BindLayout 或 getLayout()，视图建好后依次调用 initView、initClick、initData
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initClick();
        initData();
    }

    /**
     * Without the annotation this returns 0, so a subclass that lacks BindLayout must override it
     * with a real layout id.
     */
    protected int getLayout() {
        BindLayout bindLayout = getClass().getAnnotation(BindLayout.class);
        return bindLayout == null ? 0 : bindLayout.value();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initClick() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Searches rootView, so it works only after onCreateView has run.
     */
    protected <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void setOnClickListener(int id) {
        findViewById(id).setOnClickListener(this);
    }
}
