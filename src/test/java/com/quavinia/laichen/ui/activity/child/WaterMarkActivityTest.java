/*
 * Robolectric tests that drive the watermark editor end to end: each test adds pictures through
 * the image picker, switches edit modes by clicking, and then checks the pager's page views, the
 * static batch flag, dialogs, toasts or the saved JPEGs. setUp resets shared static state, writes
 * three checkerboard pictures into external Pictures and only then builds the activity, so the
 * picker can list them. The helpers work together: click and idle advance the main looper so
 * delayed and posted work runs between steps, pick answers the picker's result by hand, and drag
 * sends touch gestures. count and jumps measure pixels in the saved output.
 */
package com.quavinia.laichen.ui.activity.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import me.alnerix.imaging.IMGEditBaseActivity;
import me.alnerix.imaging.IMGTextEditActivity;
import me.alnerix.imaging.R;
import me.alnerix.imaging.Util;
import me.alnerix.imaging.core.DoodleMode;
import me.alnerix.imaging.core.IMGMode;
import me.alnerix.imaging.core.IMGText;
import me.alnerix.imaging.view.IMGStickerTextView;
import me.alnerix.imaging.core.sticker.IMGSticker;
import me.alnerix.imaging.view.IMGColorGroup;
import me.alnerix.imaging.view.IMGView;

@RunWith(RobolectricTestRunner.class)
public class WaterMarkActivityTest {
    /**
     * Rebuilt by setUp before every test, so no test sees another's pages or stickers.
     */
    private WaterMarkActivity activity;

    @Before
    public void setUp() throws Exception {
        // Granted before any picture is written or the activity is built, so that external storage
        // access isn't denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // isBatchMode is static and outlives a test, so a batch selection made in an earlier test
        // would otherwise carry into this one.
        IMGEditBaseActivity.isBatchMode = false;
        // the clock restarts with each test, but the fast-click guard keeps the last click time
        java.lang.reflect.Field lastClick = Util.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // The null target works because the field is static; zero puts the last click far enough
        // in the past that the first click of the test isn't dropped.
        lastClick.setLong(null, 0);
        // The 600×400 and 400×600 pictures are the pages being edited, and the 100×100 yellow one
        // is the picture sticker; none of them contains near-black pixels.
        picture("a.jpg", 600, 400, Color.BLUE);
        picture("b.jpg", 400, 600, Color.GREEN);
        picture("s.jpg", 100, 100, Color.YELLOW);
        activity = Robolectric.buildActivity(WaterMarkActivity.class).setup().get();
    }

    /** A checkerboard of 8-pixel squares (white and the colour) in the device's Pictures folder. */
    private static void picture(String name, int w, int h, int color) throws Exception {
        // ARGB_8888 keeps each setPixel colour exact until the JPEG encoding.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // The square index (x/8 + y/8) decides the colour: (0,0) is white, (8,0) gives 1
                // and takes the colour, (8,8) gives 2 and is white again.
                b.setPixel(x, y, (x / 8 + y / 8) % 2 == 0 ? Color.WHITE : color);
            }
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // JPEG decoding returns only approximate colours, which is why the RED, YELLOW and
            // BLACK predicates test ranges and not exact values.
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    private static void idle() {
        // Advances the looper clock by 600 ms and runs every message due within that window,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * The idle before the click lets earlier delayed work finish and spaces this click in time
     * from the previous one. The idle after it runs whatever the click posted.
     */
    private static void click(Activity a, int id) {
        idle();
        a.findViewById(id).performClick();
        idle();
    }

    /** Answers the picker the activity started, picking the named files in its grid. */
    private static void pick(Activity from, String... names) {
        // Takes the most recent start-for-result from the shadow; it is null, and the next line
        // throws, when the activity started nothing.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, started).setup().get();
        idle();
        // The lookups depend on the picker's layout: child 1 of its root is the grid, and child 0
        // is the view clicked below to confirm.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        for (String name : names) {
            for (int p = 0; p < grid.getCount(); p++) {
                // Grid items are Files, and they are matched by file name; a name with no match is
                // skipped without an error.
                if (((File) grid.getAdapter().getItem(p)).getName().equals(name)) {
                    grid.performItemClick(grid.getChildAt(p), p, p);
                }
            }
        }
        // An item click may already have finished the picker, for example in single-pick mode, and
        // then it needs no confirm.
        if (!picker.isFinishing()) {
            root.getChildAt(0).performClick();
        }
        // Robolectric doesn't link the two activities, so the picker's result intent is delivered
        // by hand, with 1004 as the result code.
        shadowOf(from).receiveResult(started, 1004, shadowOf(picker).getResultIntent());
        idle();
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // The stroke is a down, five evenly spaced moves and an up. Dragging from x 20 to x 300
        // moves through 76, 132, 188, 244 and 300. When start and end are equal, the gesture is a
        // tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /**
     * Counts the pixels that match p in rows y0 (inclusive) to y1 (exclusive) across the full
     * width.
     */
    private static int count(Bitmap b, int y0, int y1, java.util.function.IntPredicate p) {
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                n += p.test(b.getPixel(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    /** Brightness jumps along a row: many on the checkerboard, few on mosaic blocks. */
    private static int jumps(Bitmap b, int y) {
        int n = 0;
        // Skips 40 pixels at each edge; starting at 40 also keeps x - 1 inside the bitmap.
        for (int x = 40; x < b.getWidth() - 40; x++) {
            // Red plus blue changes by about 255 at a white/blue edge and about 510 at a
            // white/green edge, so the 120 threshold catches both checkerboards. A uniform mosaic
            // block gives near-zero differences.
            int d = Color.blue(b.getPixel(x, y)) + Color.red(b.getPixel(x, y)) - Color.blue(b.getPixel(x - 1, y)) - Color.red(b.getPixel(x - 1, y));
            n += Math.abs(d) > 120 ? 1 : 0;
        }
        return n;
    }

    private static final java.util.function.IntPredicate RED = c -> Color.red(c) > 180 && Color.green(c) < 90 && Color.blue(c) < 90;
    private static final java.util.function.IntPredicate YELLOW = c -> Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 80;
    private static final java.util.function.IntPredicate BLACK = c -> Color.red(c) < 60 && Color.green(c) < 60 && Color.blue(c) < 60;

    @Test
    public void watermarkBothPicturesAndSaveThemToTheAlbum() throws Exception {
        click(activity, R.id.btn_addpic);
        pick(activity, "a.jpg", "b.jpg");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_next).getVisibility());
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        click(activity, R.id.btn_text);
        tabs.getTabAt(1).select();
        // In text mode, selecting tab 1 switches batch mode on.
        assertTrue(IMGEditBaseActivity.isBatchMode);

        // red text on a 3×3 grid, made in the text editor
        click(activity, R.id.btn_textHorizontal);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        IMGTextEditActivity editor = Robolectric.buildActivity(IMGTextEditActivity.class, started).setup().get();
        // The text area is clicked first, and the text is typed and sent before the colour and
        // count are set.
        click(editor, R.id.text_content);
        ((EditText) editor.findViewById(R.id.inputText)).setText("水印");
        click(editor, R.id.sendBtn);
        ((IMGColorGroup) editor.findViewById(R.id.cg_colors)).setCheckColor(Color.RED);
        SeekBar count = editor.findViewById(R.id.image_seekbar_count);
        // The listener is called directly with progress 2 because Robolectric can't drag the seek
        // bar.
        shadowOf(count).getOnSeekBarChangeListener().onProgressChanged(count, 2, true);
        click(editor, R.id.tv_done);
        // The editor's result is forwarded by hand, because no activity is linked back.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // a picture sticker
        click(activity, R.id.btn_pic);
        click(activity, R.id.btn_addpicsticker);
        pick(activity, "s.jpg");
        ViewGroup pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < 2; i++) {
            // Each page holds the text and the picture sticker, since both were added while batch
            // mode was on.
            assertEquals(2, ((IMGView) pager.getChildAt(i)).getStickers().size());
        }

        // a doodle line, undone; starting it leaves batch mode
        click(activity, R.id.btn_doodle);
        IMGView page = activity.getCurrentIMGView();
        drag(page, 20, 100, 300, 100);
        assertFalse(IMGEditBaseActivity.isBatchMode);
        // The undo has to remove the whole doodle line; the saved files are later required to have
        // no near-black pixels.
        click(activity, R.id.btn_undo);
        click(activity, R.id.btn_mosaic);
        // With batch mode now off, the mosaic stroke lands only on the current page.
        drag(page, 20, 240, 300, 240);
        // Mosaic mode is left first, because batch is refused while it is on, as the mosaic test
        // below shows.
        click(activity, R.id.btn_mosaic);
        tabs.getTabAt(1).select();
        click(activity, R.id.tv_done);
        // Saving finishes asynchronously, so this polls for up to 100 × 50 ms, running the looper
        // each round.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("以为您保存到相册", ShadowToast.getTextOfLatestToast());

        File[] saved = new File(Util.outputPath).listFiles((d, n) -> n.endsWith(".jpg"));
        // One output JPEG per edited picture.
        assertEquals(2, saved.length);
        for (File file : saved) {
            Bitmap b = BitmapFactory.decodeFile(file.getPath());
            // Red comes from the text watermark, yellow from the picture sticker, and there must
            // be no near-black trace of the undone doodle.
            assertTrue(count(b, 0, b.getHeight(), RED) > 500);
            assertTrue(count(b, 0, b.getHeight(), YELLOW) > 5000);
            assertEquals(0, count(b, 0, b.getHeight(), BLACK));
            // Only the 600-wide picture was the page that got the mosaic. There, the mosaic row
            // must show fewer than a third of the jumps of row 4, which is untouched.
            if (b.getWidth() == 600) {
                // the mosaic stroke (page y 240 = picture y 379) against an untouched row
                assertTrue(jumps(b, 379) * 3 < jumps(b, 4));
            }
        }
    }

    @Test
    public void cancelWithPicturesAsksFirst() {
        click(activity, R.id.btn_addpic);
        pick(activity, "a.jpg");
        // Cancel with a picture loaded asks first and doesn't finish yet.
        click(activity, R.id.tv_cancel);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Confirming discards the pictures and returns to the empty add-picture state.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.viewPager).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_addpic).getVisibility());
        // With no pictures left, cancel finishes at once.
        click(activity, R.id.tv_cancel);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reAddingAPictureThatFailsKeepsThePicturesBeingEdited() throws Exception {
        click(activity, R.id.btn_addpic);
        pick(activity, "a.jpg");
        File bad = new File(Environment.getExternalStorageDirectory(), "Pictures/bad.jpg");
        // Three bytes that can't be decoded as an image.
        java.nio.file.Files.write(bad.toPath(), new byte[]{1, 2, 3});
        click(activity, R.id.btn_readd);
        pick(activity, "bad.jpg");
        // The failed load only shows a toast and doesn't replace the picture being edited.
        assertEquals("图片加载失败，请重新选择", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btn_doodle);
        assertEquals(IMGMode.DOODLE, page(0).getMode());
        // The page's tag holds the picture's path, which still names a.jpg.
        assertEquals("a.jpg", new File(activity.getCurrentIMGView().getTag().toString()).getName());
    }

    /**
     * Pager children are taken in pick order, so page(0) is the first picked picture.
     */
    private IMGView page(int i) {
        return (IMGView) ((ViewGroup) activity.findViewById(R.id.viewPager)).getChildAt(i);
    }

    @Test
    public void modesToggleAndUndoFollowsTheDoodleShape() {
        click(activity, R.id.btn_addpic);
        pick(activity, "a.jpg", "b.jpg");
        click(activity, R.id.btn_doodle);
        // Entering doodle mode sets the mode on the second page too.
        assertEquals(IMGMode.DOODLE, page(1).getMode());
        assertTrue(activity.findViewById(R.id.btn_undo_text).isEnabled());
        click(activity, R.id.btn_doodleShape);
        ((RadioGroup) activity.findViewById(R.id.doodleshape_radiogroup)).check(R.id.doodleshape_3);
        assertEquals(DoodleMode.SHAPE3, page(1).getDoodleMode());
        // Choosing a doodle shape disables the undo-text control that free doodling enabled.
        assertFalse(activity.findViewById(R.id.btn_undo_text).isEnabled());
        // shapes may be drawn in batch mode: the rectangle lands on both pages under one index
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        // A drag in shape mode draws a rectangle, which becomes a sticker.
        drag(page(0), 40, 40, 140, 120);
        // In batch mode, the copies of a sticker on each page share the same index.
        assertEquals(page(0).getStickers().get(0).getIndex(), page(1).getStickers().get(0).getIndex());
        click(activity, R.id.btn_doodleexit);
        assertEquals(IMGMode.NONE, page(1).getMode());
        // Leaving doodle mode resets the mode and hides the option panel.
        assertEquals(View.GONE, activity.findViewById(R.id.optionLayout).getVisibility());
    }

    @Test
    public void batchIsRefusedInMosaicModeAndExplainedOnce() {
        click(activity, R.id.btn_addpic);
        pick(activity, "a.jpg", "b.jpg");
        click(activity, R.id.btn_mosaic);
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        // The tab change is undone and batch stays off.
        assertEquals(0, tabs.getSelectedTabPosition());
        assertFalse(IMGEditBaseActivity.isBatchMode);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A second refused attempt shows no new dialog: the latest dialog is still the one already
        // dismissed.
        tabs.getTabAt(1).select();
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stickerEditsFollowByIndexOnlyInBatchMode() {
        click(activity, R.id.btn_addpic);
        pick(activity, "a.jpg", "b.jpg");
        click(activity, R.id.btn_pic);
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        click(activity, R.id.btn_addpicsticker);
        pick(activity, "s.jpg");
        // The copy on page 1 of the sticker added to page 0.
        View twin = (View) page(1).getStickers().get(0);
        float x = twin.getTranslationX(), y = twin.getTranslationY();
        // A drag on the sticker on page 0 by (30, 20) has to move its copy on page 1 by the same
        // amount, within one pixel.
        drag(page(0), 160, 145, 190, 165);
        assertEquals(x + 30, twin.getTranslationX(), 1);
        assertEquals(y + 20, twin.getTranslationY(), 1);
        // A tap two pixels inside the moved sticker's top-left corner removes it, and the removal
        // also reaches page 1.
        drag(page(0), x + 32, y + 22, x + 32, y + 22);
        assertTrue(page(1).getStickers().isEmpty());

        // Back on tab 0, batch is off, so a new sticker goes only to the current page.
        tabs.getTabAt(0).select();
        click(activity, R.id.btn_addpicsticker);
        pick(activity, "s.jpg");
        assertEquals(1, page(0).getStickers().size());
        assertTrue(page(1).getStickers().isEmpty());
    }

    @Test
    public void tappingATextWatermarkEditsItOnEveryPageInBatchMode() {
        click(activity, R.id.btn_addpic);
        pick(activity, "a.jpg", "b.jpg");
        click(activity, R.id.btn_text);
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        click(activity, R.id.btn_textHorizontal);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        IMGText text = new IMGText("旧", Color.RED, 2, 2f, 320, 220, false, 1f, 20, 14);
        // The editor is replaced by a result that carries a ready-made IMGText under the "imgtext"
        // extra.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("imgtext", text));
        idle();
        // A tap on the text sticker reopens the editor and passes the current text to it.
        drag(page(0), 160, 145, 160, 145);
        started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("旧", ((IMGText) started.getSerializableExtra("imgtext")).getText());
        text = new IMGText("新", Color.BLUE, 3, 2f, 320, 220, true, 1f, 14, 20);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("imgtext", text));
        // The edited text replaces the sticker's text on page 1 as well.
        assertEquals("新", ((IMGStickerTextView) page(1).getStickers().get(0)).getText().getText());
    }
}
