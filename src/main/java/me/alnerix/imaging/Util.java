/*
 * Image-editing helpers that share static state: save folders under the public DCIM directory, a
 * last-click time for filtering double taps, EXIF-based rotation, an image validity check and
 * media scanning. They also render text, on one line or one character per line, into centred
 * bitmap drawables.
 */
package me.alnerix.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.SystemClock;

import java.io.IOException;

public class Util {
    public static String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/laichen/";
    public static String stickerPath = savePath + "sticker/";
    /**
     * Public and mutable; it starts equal to savePath and can be repointed by callers.
     */
    public static String outputPath = savePath;
    public static final String keyFirstDoodle = "first_doodle";
    public static final String keyFirstMosaic = "first_mosaic";
    /**
     * Shared by every isFastClick caller, so clicks on different buttons count against one
     * another.
     */
    private static long lastClick;

    /** Turns the decoded bitmap upright by the file's EXIF orientation; null stays null. */
    public static Bitmap prepareBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            // Only the three pure rotations are handled; mirrored orientations and a missing tag
            // give 0, which returns the bitmap unchanged. Example: ROTATE_90 on a 4000 × 3000
            // bitmap yields a 3000 × 4000 one.
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException ignored) {
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The input bitmap is not recycled; the caller still owns both it and the rotated copy.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean isImageValid(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so no pixels are allocated; on failure the reported sizes stay
        // non-positive, and the check returns false.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** True when less than half a second has passed since the last click. */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClick < 500;
        // Updated even on fast clicks, so taps at 1000, 1300 and 1700 ms give false, true, true;
        // only a gap of 500 ms or more gives false again.
        lastClick = now;
        return fast;
    }

    /** Adds the saved file to the album; the media scanner reads its size and orientation from the file. */
    public static void addToMediaStore(Context context, String path, int orientation, double width, double height) {
        // The MIME type is given as image/jpeg, and the null callback means that completion is not
        // reported.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    /** The text with one character per line, for vertical writing. */
    public static String verticalText(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Example: "abc" becomes "a\nb\nc"; an empty string gives an empty string.
            sb.append(i == 0 ? "" : "\n").append(text.charAt(i));
        }
        return sb.toString();
    }

    /** The text drawn on one line, centred in a width × height drawable. */
    public static Drawable horizontalTextDrawable(Context context, int color, String text, float textSize, int width, int height) {
        return textDrawable(context, color, new String[]{text}, textSize, width, height);
    }

    /** The text drawn one character per line, centred in a width × height drawable. */
    public static Drawable verticalTextDrawable(Context context, int color, String text, float textSize, int width, int height) {
        return textDrawable(context, color, verticalText(text).split("\n"), textSize, width, height);
    }

    private static Drawable textDrawable(Context context, int color, String[] lines, float textSize, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this is the full height from the top of the ascent to the bottom
        // of the descent.
        float lineHeight = fm.descent - fm.ascent;
        // Centres the block vertically and turns its top into the first baseline. Example: height
        // 100, 3 lines of height 20 and ascent -16 give a top of 20 and baselines at 36, 56 and
        // 76.
        float y = (height - lineHeight * lines.length) / 2 - fm.ascent;
        Canvas canvas = new Canvas(bitmap);
        for (String line : lines) {
            // Paint.Align.CENTER makes width / 2 the horizontal centre of each line.
            canvas.drawText(line, width / 2f, y, paint);
            y += lineHeight;
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
