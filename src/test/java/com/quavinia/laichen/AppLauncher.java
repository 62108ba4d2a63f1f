/*
 * Walks the app's start from the launcher intent to the main screen and saves a PNG of each screen
 * shown. launch moves from activity to activity by reading the intent each one starts. writeScreen
 * paints all window views onto one bitmap the size of the display.
 */
package com.quavinia.laichen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.cms.newpay.backend.BackendServer;
import com.quavinia.laichen.ui.activity.MainActivity;
import com.quavinia.laichen.ui.activity.SplashActivity;
import com.syrifen.liblibrary.init.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Starts the app in its host as Android's launcher does, with the backend stand-in up: Robolectric
 * creates App, the startup provider runs, SplashActivity gets the launcher intent and the main
 * looper runs. Each screen that shows until the main screen is written to target/screens/ as a PNG.
 * Run with: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // A new server is started, and its address is set before the startup provider and the
        // first activity run.
        System.setProperty("laichen.baseUrl", BackendServer.start().url());
        Robolectric.setupContentProvider(InitializationProvider.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Each round idles the looper, then saves the screen numbered from 1 with the activity's
        // name, and stops at MainActivity. Otherwise it lets 2 s of looper time pass so that
        // delayed starts fire.
        for (int screen = 1; ; screen++) {
            shadowOf(Looper.getMainLooper()).idle();
            writeScreen(screen + "-" + activity.getClass().getSimpleName());
            if (activity instanceof MainActivity) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // No started intent means the flow stopped on this screen, for example behind a
            // dialog. The walk then ends without reaching the main screen.
            if (next == null) {
                return;
            }
            // The next activity is built from the class the intent names, using that same intent.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Draws every window that shows, bottom to top: the activity's own window under its dialogs. */
    static void writeScreen(String name) throws Exception {
        // With the w360dp-h640dp-xhdpi qualifiers (density 2), the display is 720×1280 pixels.
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        // Sorting by ascending window type puts the activity's base window (type 1) under dialogs
        // (type 2). List.sort is stable, so equal types keep their getWindowViews order.
        windows.sort(Comparator.comparingInt(w -> ((WindowManager.LayoutParams) w.getLayoutParams()).type));
        for (View window : windows) {
            // Hidden windows and windows never laid out are skipped.
            if (window.getVisibility() != View.VISIBLE || window.getWidth() == 0) {
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // Paints black with alpha dimAmount×255 in the top byte: 0.6 gives 153, which is
                // 0x99000000.
                canvas.drawColor((int) (params.dimAmount * 255) << 24);
            }
            // Only centre and bottom gravity are placed; anything else draws at 0. For example, a
            // centred 600 px wide dialog on a 720 px display gets x = 60.
            int horizontal = params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = params.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int x = horizontal == Gravity.CENTER_HORIZONTAL ? (width - window.getWidth()) / 2 : 0;
            int y = vertical == Gravity.CENTER_VERTICAL ? (height - window.getHeight()) / 2
                    : vertical == Gravity.BOTTOM ? height - window.getHeight() : 0;
            // save and restore keep each translate from shifting the next window.
            canvas.save();
            canvas.translate(x, y);
            window.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory, so it lands under target when run from
        // the Maven module.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
