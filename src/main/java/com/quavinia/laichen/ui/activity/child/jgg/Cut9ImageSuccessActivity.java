/*
 * Displays the tile images passed under "paths" in a Cut9RecyclerView and copies each tile into
 * the media store as a PNG image. initView reads the paths and fills the grid. initData copies
 * only if paths is already set by then. The save button just closes the screen, because copying
 * has already happened.
 */
package com.quavinia.laichen.ui.activity.child.jgg;

import android.net.Uri;
import android.view.View;

import com.quavinia.laichen.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.yalantis.ucrop.slicer.BitmapSlicer;

import java.io.File;
import java.util.ArrayList;

@BindLayout(R.layout.activity_cut_9_success)
public class Cut9ImageSuccessActivity extends BaseActivity {
    private ArrayList<String> paths;


    @Override
    protected void initData() {
        if (paths != null) {
            for (String path : paths) {
                File file = new File(path);
                //指定保存位置
                Uri uri = FileUtils.createMediaUri(FileUtils.TYPE_IMAGE, file.getName(), "image/png");
                FileUtils.copyToUri(file, uri);
            }
            // Shown once after the loop, whatever the individual copy calls did.
            ToastUtils.show("以为您保存到相册");
        }
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.tvSave);
    }

    @Override
    protected void initView() {
        setActionTitle("九宫格切图");
        Cut9RecyclerView recyclerView = findViewById(R.id.recycler_view);
        paths = getIntent().getStringArrayListExtra("paths");
        recyclerView.setImgs(paths);

    }

    @Override
    public void onClick(View v) {
        // This only closes the screen; the copying was already done in initData.
        if (v.getId() == R.id.tvSave) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared BitmapSlicer state when this screen is destroyed.
        BitmapSlicer.getInstance().clear();
    }
}
