/*
 * Lists seven fixed menu rows in a RecyclerView and reacts to taps on them. initView creates the
 * adapter with this fragment as its click listener, and initData fills it. itemClick then
 * dispatches on each row's numeric type: 1 opens KfShowDialog, 2 and 7 start activities, and 3 to
 * 6 open H5Activity with a URL from the shared config and the row's title.
 */
package com.quavinia.laichen.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavinia.laichen.R;
import com.quavinia.laichen.ui.activity.MinePermissionManagerActivity;
import com.quavinia.laichen.ui.adapter.MineFmtRvAdapter;
import com.quavinia.laichen.ui.dialog.KfShowDialog;
import com.quavinia.laichen.ui.model.MineModel;
import com.cms.newpay.ui.AboutActivity;
import com.cms.newpay.ui.H5Activity;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.fragment_my)
public class MyFragment extends BaseFragment implements OnItemClickListener<MineModel> {
    /**
     * Created in initView and filled in initData, so initView must run first or setData is called
     * on null.
     */
    private MineFmtRvAdapter adapter;

    @Override
    protected void initClick() {
    }

    @Override
    protected void initData() {
        List<MineModel> objects = new ArrayList<>();
        // The second argument is the type that itemClick switches on, so each row's type must stay
        // matched to its case there. The row's position in the list plays no part in dispatch.
        objects.add(new MineModel("客服", 1));
        objects.add(new MineModel("权限管理", 2));
        objects.add(new MineModel("用户协议", 3));
        objects.add(new MineModel("隐私政策", 4));
        objects.add(new MineModel("儿童隐私保护声明", 5));
        objects.add(new MineModel("第三方信息共享清单", 6));
        objects.add(new MineModel("关于", 7));
        adapter.setData(objects);

    }

    @Override
    protected void initView() {
        RecyclerView rvMy = findViewById(R.id.rvMy);
        // The default LinearLayoutManager stacks the rows vertically.
        rvMy.setLayoutManager(new LinearLayoutManager(mContext));
        // Passing this makes itemClick below the handler for every row tap.
        adapter = new MineFmtRvAdapter(mContext, this);
        rvMy.setAdapter(adapter);
    }

    @Override
    public void itemClick(MineModel data, int position, View view, RvBaseAdapter<MineModel> adapter) {
        // Dispatch uses data.type, not position, so reordering the list in initData does not
        // change what a row opens. A type with no case, such as 0, does nothing.
        switch (data.type) {
            case 1: {
                new KfShowDialog(mContext).show();
            }
            break;
            case 2: {
                UiHelper
                        .with(this)
                        .start(MinePermissionManagerActivity.class);
            }
            break;
            case 3: {
                // Types 3 to 6 share this pattern: the URL comes from the matching config field,
                // read at tap time, and the row's own title becomes the page title.
                UiHelper
                        .with(this)
                        .putExtra("key_url", DataHelper.getInstance().getConfig().XIEYI)
                        .putExtra("key_title", data.title)
                        .start(H5Activity.class);
            }
            break;
            case 4: {
                UiHelper
                        .with(this)
                        .putExtra("key_url", DataHelper.getInstance().getConfig().ZHEENGCE)
                        .putExtra("key_title", data.title)
                        .start(H5Activity.class);
            }
            break;
            case 5: {
                UiHelper
                        .with(this)
                        .putExtra("key_url", DataHelper.getInstance().getConfig().ERTYINSI)
                        .putExtra("key_title", data.title)
                        .start(H5Activity.class);
            }
            break;
            case 6: {
                UiHelper
                        .with(this)
                        .putExtra("key_url", DataHelper.getInstance().getConfig().SFMESSAGE)
                        .putExtra("key_title", data.title)
                        .start(H5Activity.class);
            }
            break;
            case 7: {
                UiHelper
                        .with(this)
                        .start(AboutActivity.class);
            }
            break;
            default:
                break;
        }
    }
}
