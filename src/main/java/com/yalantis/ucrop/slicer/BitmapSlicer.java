package com.yalantis.ucrop.slicer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/**
 * Keeps the chosen slicer and listener, builds the crop settings that SlicerView reads and cuts
 * the cropped image into pieces under the cache folder "slicer".
 */
public class BitmapSlicer {
    private static final BitmapSlicer INSTANCE = new BitmapSlicer();

    private File dir;
    private File cropFile;
    private BaseBitmapSlicer slicer;
    private SlicerListener listener;

    // the single instance
    public static BitmapSlicer getInstance() {
        return INSTANCE;
    }

    // sets up the working folder
    public void init(Context context) {
        dir = new File(context.getCacheDir(), "slicer");
        dir.mkdirs();
    }

    // crop settings for uri: the crop box has the pieces' shape and a grid line between pieces
    public Intent cropIntent(Context context, Uri uri) {
        cropFile = new File(dir, System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        return new Intent()
                .putExtra("com.jiywmaster.OutputUri", Uri.fromFile(cropFile))
                .putExtra("com.jiywmaster.AspectRatioX", (float) slicer.columns())
                .putExtra("com.jiywmaster.AspectRatioY", (float) slicer.rows())
                .putExtra("com.jiywmaster.CropGridColumnCount", slicer.columns() - 1)
                .putExtra("com.jiywmaster.CropGridRowCount", slicer.rows() - 1);
    }

    // the listener of the next slicing
    public void setListener(SlicerListener listener) {
        this.listener = listener;
    }

    // the slicer that fixes the pieces' count
    public void setSlicer(BaseBitmapSlicer slicer) {
        this.slicer = slicer;
    }

    // cuts the cropped file when the crop succeeded and tells the listener
    public void onCropped(boolean success) {
        if (!success) {
            listener.onFailure("crop failed");
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(cropFile.getPath());
        if (bitmap == null) {
            listener.onFailure("cropped image unreadable");
            return;
        }
        try {
            listener.onSuccess(slicer.slice(bitmap, dir, String.valueOf(System.currentTimeMillis())));
        } catch (Exception e) {
            listener.onFailure(e.toString());
        } finally {
            bitmap.recycle();
        }
    }

    // deletes the cropped image and the pieces
    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
