/*
 * Feeds a pager from FmtModel pairs: the page at position p is the fragment and title stored at
 * index p, and the page count is the list size.
 */
package com.syrifen.liblibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrifen.liblibrary.adapter.model.FmtModel;

import java.util.List;

public class FmtBaseAdapter extends FragmentPagerAdapter {
    private final List<FmtModel> models;

    public FmtBaseAdapter(FragmentManager fm, List<FmtModel> models) {
        super(fm);
        // The list is kept by reference, so changing it outside changes the pages;
        // notifyDataSetChanged is then needed.
        this.models = models;
    }

    @Override
    public Fragment getItem(int position) {
        return models.get(position).fragment;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return models.get(position).title;
    }
}
