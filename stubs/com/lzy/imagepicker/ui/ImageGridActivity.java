// Stand-in for com.lzy.imagepicker's ImageGridActivity (not served): lists the image files on the
// device's storage, newest first, and returns the picked ones (result 1004, "extra_result_items");
// with the extra "TAKE" it takes a photo with the camera app instead.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ImageGridActivity extends Activity {
    private static final List<String> TYPES = Arrays.asList("jpg", "jpeg", "png", "webp", "bmp", "gif");

    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<File> images = new ArrayList<>();
    private final ArrayList<ImageItem> picked = new ArrayList<>();
    private final List<File> pickedFiles = new ArrayList<>();
    private TextView done;
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("TAKE", false)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), 1);
            return;
        }
        // Unlike the library, which queries the media store, images are found by walking external
        // storage, skipping folders whose names start with a dot.
        collect(Environment.getExternalStorageDirectory());
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new TextView(this);
        done.setGravity(Gravity.CENTER);
        done.setBackgroundColor(0xFF2D7FF9);
        done.setTextColor(Color.WHITE);
        done.setOnClickListener(v -> finishPicked());
        done.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        root.addView(done, ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density));
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        // The grid has no camera cell, folder list or preview, and the crop, camera and video
        // settings are never read here.
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return images.size();
            }

            public Object getItem(int position) {
                return images.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView == null ? new ImageView(ImageGridActivity.this) : (ImageView) convertView;
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setPadding(6, 6, 6, 6);
                view.setBackgroundColor(pickedFiles.contains(images.get(position)) ? 0xFF2D7FF9 : Color.TRANSPARENT);
                picker.getImageLoader().displayImage(ImageGridActivity.this, images.get(position).getPath(), view, size, size);
                return view;
            }
        });
        grid.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            File file = images.get(position);
            if (pickedFiles.remove(file)) {
                view.setBackgroundColor(Color.TRANSPARENT);
            } else if (pickedFiles.size() >= picker.getSelectLimit()) {
                Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            } else {
                pickedFiles.add(file);
                view.setBackgroundColor(0xFF2D7FF9);
            }
            // In single mode the first tap returns straight away, with no crop step even when crop
            // is set, unlike the library.
            if (!picker.isMultiMode()) {
                finishPicked();
            }
            updateDone();
        });
        root.addView(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(root);
        updateDone();
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            String type = name.substring(name.lastIndexOf('.') + 1);
            if (file.isDirectory() && !name.startsWith(".")) {
                collect(file);
            } else if (TYPES.contains(type) && !type.equals(picker.getExcludedType())) {
                images.add(file);
            }
        }
    }

    private void updateDone() {
        done.setText("完成(" + pickedFiles.size() + "/" + picker.getSelectLimit() + ")");
    }

    private void finishPicked() {
        if (pickedFiles.isEmpty()) {
            return;
        }
        for (File file : pickedFiles) {
            picked.add(new ImageItem(file.getPath()));
        }
        setResult(1004, new Intent().putExtra("extra_result_items", picked));
        finish();
    }

    // the photo is copied from the media store into the app's files, where callers read it by path
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || photoUri == null) {
            finish();
            return;
        }
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), photoUri.getLastPathSegment() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(photoUri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        pickedFiles.add(file);
        finishPicked();
    }
}
