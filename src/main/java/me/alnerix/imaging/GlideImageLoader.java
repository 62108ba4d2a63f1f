/*
 * Implements the image picker's loader by loading local files into image views with Glide.
 */
package me.alnerix.imaging;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * The image picker's thumbnails, loaded with Glide.
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // path is read as a local file, and overrideOf sizes the loaded image to width × height.
        Glide.with(activity).load(new File(path)).apply(RequestOptions.overrideOf(width, height)).into(imageView);
    }
}
