/*
 * Runs the grid-cutting screen end to end under Robolectric: it writes four-colour PNGs into the
 * emulated DCIM folder, picks the newest one through the image picker, switches to the six-piece
 * layout, saves, and reads the pieces back from the media store. The helpers must run in order:
 * pick leaves the picker result with the activity, shown waits for uCrop to display that picture,
 * and saveAndCheck waits for the success screen that saving starts. await is the polling loop they
 * all share. The colour boundaries in quadrants let each piece's edge pixels show which part of
 * the source it came from.
 */
package com.quavinia.laichen.ui.activity.child.jgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.quavinia.laichen.R;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

/** A phone-sized screen: on Robolectric's small default one uCrop loads the image at half size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Cut9ImageActivityTest {

    /** uCrop loads and crops on background threads and answers on the main looper. */
    private static <T> T await(Supplier<T> result) throws InterruptedException {
        // Gives up after 1000 rounds. Each round moves the main looper's clock 20 ms and sleeps 20
        // ms of real time, so the wait is bounded at about 20 s of sleep.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = result.get();
            // Null and Boolean.FALSE both mean "not yet", so a supplier may return either an
            // object or a boolean. Any other value, including Boolean.TRUE, is returned to the
            // caller.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The real sleep gives background threads time to run, because idling the looper only
            // runs tasks on the main thread.
            Thread.sleep(20);
        }
        // Fails the test instead of returning null, so callers can use the result without checking
        // it.
        throw new AssertionError("timed out");
    }

    /**
     * Fills the four quadrants of a width x height bitmap with red, green, blue and yellow, then
     * writes it as a PNG so the colours stay exact.
     */
    private static void quadrants(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Index i selects column i % 2 and row i / 2. For 900 x 900 this gives red
            // (0,0)-(450,450), green (450,0)-(900,450), blue (0,450)-(450,900) and yellow
            // (450,450)-(900,900).
            canvas.drawRect(i % 2 * width / 2, i / 2 * height / 2, (i % 2 + 1) * width / 2, (i / 2 + 1) * height / 2, paint);
        }
        // DCIM may not exist yet in a fresh emulated storage, so the parent directory is created
        // first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** 上传图片 and the newest picture; gives the count of pictures the picker lists */
    private static int pick(Cut9ImageActivity activity) {
        // The right button of the title bar opens the picker for a result.
        activity.findViewById(com.syrifen.liblibrary.R.id.batch_action_right).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Clearing the started activities here means saveAndCheck's getNextStartedActivity later
        // sees only the success screen.
        shadowOf(activity).clearNextStartedActivities();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        // The test relies on the picker's layout order: child 1 is the grid, and child 0 is the
        // view whose click returns the selection.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        root.getChildAt(0).performClick();
        // Hands the picker's result code and intent to the activity, as the system would on
        // return.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // With quad.png and an empty anim.gif in DCIM, a count of 1 shows the gif is not listed.
        return grid.getAdapter().getCount();
    }

    /** waits until the crop screen shows a picture other than previous and lets touches through */
    private static Drawable shown(Cut9ImageActivity activity, Drawable previous) throws InterruptedException {
        return await(() -> {
            Drawable drawable = ((UCropView) activity.findViewById(com.yalantis.ucrop.R.id.ucrop_view)).getCropImageView().getDrawable();
            // The block view stays clickable while uCrop is busy and swallows touches. Returning
            // null keeps await polling until a different drawable is shown and the block view is
            // released.
            return drawable != previous && !activity.findViewById(com.yalantis.ucrop.R.id.block_view).isClickable() ? drawable : null;
        });
    }

    @Test
    public void pickedImageIsCutIntoSixSquaresAndSaved() throws Exception {
        // Robolectric's emulated external storage. The picker lists images from it.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        quadrants(new File(dcim, "quad.png"), 900, 900);
        // An empty file with a gif name. It only needs to exist for the count check below.
        new File(dcim, "anim.gif").createNewFile();
        Cut9ImageActivity activity = Robolectric.buildActivity(Cut9ImageActivity.class).setup().get();

        // With no picture loaded, choosing the six layout is ignored and saving only shows the
        // toast.
        activity.findViewById(R.id.pic_six).performClick();
        assertFalse(activity.findViewById(R.id.pic_six).isSelected());
        activity.findViewById(R.id.tvSave).performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());

        assertEquals("gif is left out", 1, pick(activity));
        // Passing null as previous accepts the first drawable that appears.
        Drawable first = shown(activity, null);
        activity.findViewById(R.id.pic_six).performClick();
        assertTrue(activity.findViewById(R.id.pic_six).isSelected());
        // Choosing the layout reloads the crop view, so the wait is for a drawable other than
        // first.
        Drawable six = shown(activity, first);
        // the 900 x 600 middle band, in 300 px squares
        saveAndCheck(activity, 300);

        // a second picture on the same screen, wider than the crop: its 1200 x 800 middle, in 400 px squares
        quadrants(new File(dcim, "wide.png"), 1600, 800);
        // wide.png is newer than quad.png, so it is the first cell the picker shows.
        pick(activity);
        shown(activity, six);
        saveAndCheck(activity, 400);
    }

    /** 保存, then the six pieces shown and saved to the album */
    private static void saveAndCheck(Cut9ImageActivity activity, int size) throws Exception {
        activity.findViewById(R.id.tvSave).performClick();
        // Saving runs in the background. The returned Intent is the one that starts the success
        // screen, and it carries the paths of the pieces.
        Intent done = await(() -> shadowOf(activity).getNextStartedActivity());

        List<String> paths = done.getStringArrayListExtra("paths");
        assertEquals(6, paths.size());
        // Setting up the success screen copies the pieces into the album and shows the toast
        // checked next.
        ActivityController<Cut9ImageSuccessActivity> success = Robolectric.buildActivity(Cut9ImageSuccessActivity.class, done).setup();
        assertEquals("以为您保存到相册", ShadowToast.getTextOfLatestToast());
        // row by row: red | red,green | green over blue | blue,yellow | yellow
        int[][] expected = {{Color.RED, Color.RED}, {Color.RED, Color.GREEN}, {Color.GREEN, Color.GREEN},
                {Color.BLUE, Color.BLUE}, {Color.BLUE, Color.YELLOW}, {Color.YELLOW, Color.YELLOW}};
        for (int i = 0; i < 6; i++) {
            Uri uri;
            // Finds the album copy of each piece by its file name, then reads it through its
            // content URI instead of the original path.
            try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DISPLAY_NAME + "=?",
                    new String[]{new File(paths.get(i)).getName()}, null)) {
                assertTrue(cursor.moveToFirst());
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
            }
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                Bitmap piece = BitmapFactory.decodeStream(in);
                assertEquals(size, piece.getWidth());
                assertEquals(size, piece.getHeight());
                // Samples are taken 10 px in from the left and right edges at mid-height. In the
                // 900 x 900 case, piece 1 spans x 300-600 and y 150-450, so x 310 is red and x 590
                // is green.
                assertNear(expected[i][0], piece.getPixel(10, size / 2));
                assertNear(expected[i][1], piece.getPixel(size - 10, size / 2));
            }
        }
        // Destroying the success screen must delete the piece files, even though the album copies
        // remain.
        success.pause().stop().destroy();
        assertFalse(new File(paths.get(0)).exists());
    }

    /** the crop is saved as JPEG, so its flat colours may be a step or two off */
    private static void assertNear(int expected, int actual) {
        // Compares red, green and blue with a tolerance under 8 each and ignores alpha. The
        // failure message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }
}
