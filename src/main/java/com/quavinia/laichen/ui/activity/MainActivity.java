/*
 * Shows a two-page home screen: a pager that holds two fragments, with two tab views acting as a
 * bottom bar. initView finds the views and turns off paging by scroll. initData then builds the
 * pager adapter, selects the first tab and starts an update check. Tab clicks go through onClick
 * to tabClick, which keeps the tabs' selected state and the pager's page in step.
 */
package com.quavinia.laichen.ui.activity;

import android.view.View;

import com.quavinia.laichen.BuildConfig;
import com.quavinia.laichen.R;
import com.quavinia.laichen.ui.fragment.MainFragment;
import com.quavinia.laichen.ui.fragment.MyFragment;
import com.cms.newpay.ui.dialog.upload.UpdateApkHelper;
import com.syrifen.liblibrary.adapter.FmtBaseAdapter;
import com.syrifen.liblibrary.adapter.model.FmtModel;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.AppManager;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.widget.LibViewPager;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    private LibViewPager vpMain;
    private View flTabMy, flTabMain;

    /**
     * 点击底部导航栏
     */
    private void tabClick(int index) {
        // Selected state comes from the index: 0 selects the main tab and clears the other, 1 does
        // the reverse, and any other value clears both.
        flTabMain.setSelected(index == 0);
        flTabMy.setSelected(index == 1);
        // Passing false switches pages at once, with no smooth-scroll animation.
        vpMain.setCurrentItem(index, false);
    }

    @Override
    protected void initClick() {
        setOnClickListener(flTabMain);
        setOnClickListener(flTabMy);
    }

    @Override
    protected void initData() {
        List<FmtModel> fmtModels = new ArrayList<>();
        // List order sets the page index, so MainFragment is page 0 to match flTabMain and
        // tabClick(0).
        fmtModels.add(new FmtModel(new MainFragment(), "首页"));
        fmtModels.add(new FmtModel(new MyFragment(), "我的"));
        // vpMain must already be assigned by initView, or this call fails.
        vpMain.setAdapter(new FmtBaseAdapter(getSupportFragmentManager(), fmtModels));
        // Selects the first tab so its state matches the page the pager starts on.
        tabClick(0);
        UpdateApkHelper.checkUpdate(this, BuildConfig.VERSION_NAME, null);
    }

    @Override
    protected void initView() {
        flTabMain = findViewById(R.id.flTabMain);
        flTabMy = findViewById(R.id.flTabMy);
        vpMain = findViewById(R.id.vpMain);
        vpMain.setScroll(false);
    }

    @Override
    public void onBackPressed() {
        // The super call is skipped, so a back press only closes the activity when canExit returns
        // true and otherwise does nothing.
        if (AppManager.getInstance().canExit()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two tab views fall through with no action.
        switch (v.getId()) {
            case R.id.flTabMain:
                tabClick(0);
                break;
            case R.id.flTabMy:
                tabClick(1);
                break;
        }
    }
}
