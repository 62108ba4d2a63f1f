/*
 * Pairs one pager page's fragment with the title FmtBaseAdapter shows for it.
 */
package com.syrifen.liblibrary.adapter.model;

import android.support.v4.app.Fragment;

public class FmtModel {
    public Fragment fragment;
    public String title;

    public FmtModel(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
}
