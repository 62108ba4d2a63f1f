/*
 * Checks BitmapSlicer, whose singleton holds the piece count that a SlicerView sets. cropIntent
 * turns that count into crop extras: aspect ratio, grid lines and an output URI. After a crop,
 * onCropped(true) cuts the image written to that URI into equal pieces and passes their paths to
 * the listener. onCropped(false) reports a failure instead, and clear() deletes the written
 * pieces.
 */
package com.yalantis.ucrop.slicer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BitmapSlicerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Records the callbacks in order: each path on success, and "error" on failure.
     */
    private final List<String> calls = new ArrayList<>();
    private final SlicerListener listener = new SlicerListener() {
        @Override
        public void onFailure(String error) {
            calls.add("error");
        }

        @Override
        public void onSuccess(List<String> paths) {
            calls.addAll(paths);
        }
    };

    @Test
    public void cropBoxTakesThePiecesShapeAndOtherCountsCutNine() {
        SlicerView view = new SlicerView(context);
        // A six-piece count gives a 3:2 crop box with a grid of 2 columns and 1 row.
        view.setSlicerNum(SlicerView.SIX_PIC);
        Intent intent = BitmapSlicer.getInstance().cropIntent(context, Uri.parse("file:///sdcard/a.png"));
        assertEquals(3f, intent.getFloatExtra("com.jiywmaster.AspectRatioX", 0), 0);
        assertEquals(2f, intent.getFloatExtra("com.jiywmaster.AspectRatioY", 0), 0);
        assertEquals(2, intent.getIntExtra("com.jiywmaster.CropGridColumnCount", 0));
        assertEquals(1, intent.getIntExtra("com.jiywmaster.CropGridRowCount", 0));

        // 5 is not one of the known counts, so the intent falls back to the nine-piece shape with
        // an aspect Y of 3.
        view.setSlicerNum(5);
        intent = BitmapSlicer.getInstance().cropIntent(context, Uri.parse("file:///sdcard/a.png"));
        assertEquals(3f, intent.getFloatExtra("com.jiywmaster.AspectRatioY", 0), 0);
    }

    @Test
    public void piecesAreEqualRowByRowAndALeftoverIsDropped() throws Exception {
        BitmapSlicer slicer = BitmapSlicer.getInstance();
        slicer.init(context);
        slicer.setSlicer(new TowPicBitmapSlicer());
        slicer.setListener(listener);
        // The cropped image must be written to the output URI taken from the intent, because
        // onCropped reads it from there.
        Uri out = slicer.cropIntent(context, Uri.parse("file:///sdcard/a.png")).getParcelableExtra("com.jiywmaster.OutputUri");
        // With a 5x2 image and two pieces, each piece is 5/2 = 2 pixels wide. Column 4 is left
        // over and dropped, so the red pixel goes nowhere. The green pixel at x=2 becomes (0,0) of
        // the second piece.
        Bitmap bitmap = Bitmap.createBitmap(5, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(2, 0, 0xFF00FF00);
        bitmap.setPixel(4, 0, 0xFFFF0000);
        try (FileOutputStream stream = new FileOutputStream(out.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }

        slicer.onCropped(true);
        assertEquals(2, calls.size());
        Bitmap second = BitmapFactory.decodeFile(calls.get(1));
        assertEquals(2, second.getWidth());
        assertEquals(2, second.getHeight());
        assertEquals(0xFF00FF00, second.getPixel(0, 0));

        // A failed crop appends "error" after the two earlier paths.
        slicer.onCropped(false);
        assertEquals("error", calls.get(2));
        // clear() deletes the piece files written by the successful slice.
        slicer.clear();
        assertFalse(new File(calls.get(0)).exists());
    }
}
