// Stand-in for com.nanchen.compresshelper.CompressHelper (not served): scales a picture into the set bounds and re-encodes it.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CompressHelper {
    private Bitmap.CompressFormat format;
    private float maxWidth, maxHeight;
    private int quality;

    /** The file's picture shrunk to fit maxWidth × maxHeight, encoded in the format and quality and decoded again. */
    public Bitmap compressToBitmap(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        float scale = Math.min(1, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
    }

    public static class Builder {
        private final CompressHelper helper = new CompressHelper();

        public Builder(Context context) {
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            helper.format = format;
            return this;
        }

        /** Maximum width. */
        public Builder setMaxWidth(float width) {
            helper.maxWidth = width;
            return this;
        }

        /** Maximum height. */
        public Builder setMaxHeight(float height) {
            helper.maxHeight = height;
            return this;
        }

        /** Encoding quality, 0 to 100. */
        public Builder setQuality(int quality) {
            helper.quality = quality;
            return this;
        }

        /** Builds the helper. */
        public CompressHelper build() {
            return helper;
        }
    }
}
