/*
 * Shows a parsed spreadsheet one page at a time through the shared XlsAnHelper singleton. The
 * action bar's right text opens a file picker, and the result comes back in onActivityResult,
 * which shows loading and hands it to the helper. The helper answers through the callback
 * registered in initClick with a status and rows. Status 0 reveals the top and bottom bars and
 * shows the rows, 2 and 4 show end-of-range toasts, and any other status only hides loading.
 * Previous and next buttons page through the helper, and the copy button joins the rows shown into
 * text.
 */
package com.quavinia.laichen.ui.activity.child;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavinia.laichen.R;
import com.quavinia.laichen.helper.XlsAnHelper;
import com.quavinia.laichen.ui.activity.base.BaseBabeActivity;
import com.quavinia.laichen.ui.adapter.XlsShowAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.helper.CoppyHelper;
import com.syrifen.liblibrary.ui.mo.LibCallback2;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.util.List;

@BindLayout(R.layout.actiivty_xls_an)
@BindPermissionManifest({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
public class XlsAnActivity extends BaseBabeActivity {
    private XlsShowAdapter adapter;
    private View llXlsTop, llXlsBottom;

    @Override
    protected void initClick() {
        setOnClickListener(R.id.tvNext);
        setOnClickListener(R.id.tvBefore);
        setOnClickListener(R.id.tvCopyContent);
        XlsAnHelper.getInstance().setCallback(new LibCallback2<Integer, List<XlsAnHelper.ExlBeanChild>>() {
            @Override
            public void onCallback(Integer status, List<XlsAnHelper.ExlBeanChild> data) {
                // Loading is hidden for every status, including unhandled ones, to pair with the
                // show in onActivityResult.
                getLoading().hide(null);
                switch (status) {
                    case 2:
                        ToastUtils.show("到底了");
                        break;
                    case 4:
                        ToastUtils.show("到顶了");
                        break;
                    case 0:
                        // The bars become visible only once a page of data has arrived with status
                        // 0.
                        llXlsTop.setVisibility(View.VISIBLE);
                        llXlsBottom.setVisibility(View.VISIBLE);
                        adapter.setData(data);
                        break;
                }
            }
        });
    }

    @Override
    protected void initView() {
        setActionTitle("表格解析");
        actionBar.setRightText("选择文件", R.color.white);
        llXlsTop = findViewById(R.id.llXlsTop);
        llXlsBottom = findViewById(R.id.llXlsBottom);
        RecyclerView rvExl = findViewById(R.id.rvExl);
        rvExl.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list scrolls along with its parent layout.
        rvExl.setNestedScrollingEnabled(false);
        rvExl.setAdapter(adapter = new XlsShowAdapter(this, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Loading is shown before the result is handed over, and only the helper's callback hides
        // it again.
        getLoading().show(null);
        XlsAnHelper.getInstance().onFilePicked(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBefore:
                XlsAnHelper.getInstance().previous();
                break;
            case R.id.tvNext:
                XlsAnHelper.getInstance().next();
                break;

            case R.id.tvCopyContent:
                // With no rows shown, nothing is copied and no toast appears.
                if (adapter.getData().isEmpty()) {
                    return;
                }
                StringBuilder data = new StringBuilder();
                for (XlsAnHelper.ExlBeanChild exl : adapter.getData()) {
                    // Each row becomes "title：content" plus a newline, so a row titled "A" with
                    // content "1" adds "A：1\n".
                    data.append(exl.title).append("：").append(exl.content).append("\n");
                }
                CoppyHelper.copy(data.toString());
                ToastUtils.show("复制成功");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is a shared singleton, so the callback is cleared here to keep it from
        // holding this finished activity and its views.
        XlsAnHelper.getInstance().setCallback(null);
    }

    @Override
    protected void initData() {
        XlsAnHelper.getInstance().restore();
    }

    @Override
    protected void rightClick() {
        // This activity is passed in, so the picked file comes back through onActivityResult
        // above.
        XlsAnHelper.getInstance().openFilePicker(this);
    }
}
