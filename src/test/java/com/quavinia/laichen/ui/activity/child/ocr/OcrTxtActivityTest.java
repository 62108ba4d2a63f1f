/*
 * Tests the text recognition screen in its photo and camera modes. image draws text lines in black
 * on a white 1000 x 500 PNG under external storage. open starts the screen with a type extra and
 * waits until something is logged under the TDiscern tag before any test step runs. The photo test
 * picks that image, checks the recognised lines, then copy and share. The camera test answers
 * permission requests with answer and returns a blank photo, which must produce the no-text toast.
 */
package com.quavinia.laichen.ui.activity.child.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.quavinia.laichen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OcrTxtActivityTest {

    /**
     * With text size 100, line i has its baseline at y = 150 + 250 * i, so two lines sit at 150
     * and 400 inside the 500 px height.
     */
    private static File image(String name, String... lines) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(100);
        for (int i = 0; i < lines.length; i++) {
            new Canvas(bitmap).drawText(lines[i], 40, 150 + 250 * i, paint);
        }
        // name may contain a folder, as in DCIM/shop.png, so the parent directories are created
        // before writing.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 3000 rounds of 20 ms, about 60 s. On timeout it returns without failing,
        // and the caller's next assertion reports the problem.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Recognition results come back as tasks on the main looper, so it must be idled after
            // each sleep.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static OcrTxtActivity open(int type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OcrTxtActivity.class).putExtra("type", type);
        OcrTxtActivity activity = Robolectric.buildActivity(OcrTxtActivity.class, intent).setup().get();
        // The screen is only used once this log tag has output.
        waitFor(() -> !ShadowLog.getLogsForTag("TDiscern").isEmpty());
        return activity;
    }

    @Test
    public void galleryImageComesBackAsItsLinesToCopyAndShare() throws Exception {
        image("DCIM/shop.png", "欢迎光临本店", "Hello World 2024");
        OcrTxtActivity activity = open(OcrTxtActivity.TYPE_PHOTO);
        assertEquals("图片识别文字", ((TextView) activity.findViewById(R.id.tvOcTitle)).getText().toString());
        activity.findViewById(R.id.llClick).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The activity must start the picker with request code 100 to recognise its result.
        assertEquals(100, started.requestCode);

        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, started.intent).setup().get();
        ViewGroup root = (ViewGroup) picker.findViewById(android.R.id.content);
        ViewGroup page = (ViewGroup) root.getChildAt(0);
        GridView grid = (GridView) page.getChildAt(1);
        // Clicks a cell view built by the adapter for position 0, so the click does not depend on
        // the grid having been laid out.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Child 0 of the picker page is the view that returns the selection.
        page.getChildAt(0).performClick();
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        EditText etMsg = activity.findViewById(R.id.etMsg);
        // Waits until the recognised text has filled the field.
        waitFor(() -> etMsg.length() > 0);
        // The recognised lines come back in drawing order, joined by a newline.
        assertEquals("欢迎光临本店\nHello World 2024", etMsg.getText().toString());
        // In photo mode the camera row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.llCamera).getVisibility());

        activity.findViewById(R.id.flCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(etMsg.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.llShareWx).performClick();
        // The share button must answer with this toast in the test environment.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    // answers the activity's pending permission request the way the system's dialog does
    private static void answer(OcrTxtActivity activity, int result) {
        // Robolectric records a permission request as an activity started for result. Its intent
        // carries the names of the requested permissions.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every requested permission gets the same result.
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void cameraWaitsForPermissionAndABlankPhotoSaysNoText() throws Exception {
        OcrTxtActivity activity = open(OcrTxtActivity.TYPE_CAMERA);
        // In camera mode the screen asks for permissions as soon as it opens. This first answer
        // grants them.
        answer(activity, PackageManager.PERMISSION_GRANTED);
        activity.findViewById(R.id.llClick).performClick();
        // Tapping the capture row then asks again, for the camera permission only.
        assertEquals("[android.permission.CAMERA]", Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        answer(activity, PackageManager.PERMISSION_DENIED);
        // After a denial no capture screen is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.findViewById(R.id.llClick).performClick();
        answer(activity, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // After a grant the picker starts in capture mode, marked by the TAKE extra.
        assertTrue(started.intent.getBooleanExtra("TAKE", false));

        ArrayList<ImageItem> photo = new ArrayList<>();
        // image with no lines produces a plain white picture.
        photo.add(new ImageItem(image("blank.jpg").getPath()));
        // Result code 1004 and the extra_result_items list stand in for the picker's answer after
        // a photo is taken.
        shadowOf(activity).receiveResult(started.intent, 1004, new Intent().putExtra("extra_result_items", photo));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未解析到文字", ShadowToast.getTextOfLatestToast());
    }
}
