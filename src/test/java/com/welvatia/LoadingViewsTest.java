/*
 * Checks three loading widgets on a Robolectric activity, stepping the main looper in 10 ms
 * slices. LoadingDialog shows only after a 400 ms delay, ignores a second show made soon after,
 * and dismissing it cancels a pending show. CustomLoadingView swaps its loading, error and empty
 * child views and calls the listener from the error view. LoadingView switches its shape while it
 * animates and stops changing once hidden.
 */
package com.welvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvatia.mview.LoadingView;
import com.welvatia.mview.ShapeLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own resumed activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Runs the clock in 10 ms steps, as a display would; one long idleFor skips animation frames. */
    private static void idle(long ms) {
        // idle(25) runs three steps: 10, 10 and 5 ms.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - t)));
        }
    }

    @Test
    public void dialogShowsAfter400msDropsRepeatsAndDismissCancelsPendingShow() throws InterruptedException {
        // Both dialogs are shown at once. The second falls inside the repeat guard and never
        // appears, while the first appears exactly when 400 ms have passed.
        LoadingDialog dialog = new LoadingDialog.Builder(activity).setMessage("请稍候").create();
        LoadingDialog repeated = new LoadingDialog.Builder(activity).create();
        dialog.show();
        repeated.show();
        idle(399);
        assertFalse(dialog.isShowing());
        idle(1);
        assertTrue(dialog.isShowing());
        assertEquals("请稍候", ((TextView) dialog.findViewById(R.id.tipTextView)).getText().toString());
        // After 900 ms in total the repeated dialog still has not shown.
        idle(500);
        assertFalse(repeated.isShowing());

        LoadingDialog dismissed = new LoadingDialog.Builder(activity).create();
        Thread.sleep(600); // the repeat guard counts wall-clock time
        dismissed.show();
        idle(100);
        // Dismissing at 100 ms, before the 400 ms mark, cancels the pending show, so the dialog is
        // still hidden at 500 ms.
        dismissed.dismiss();
        idle(400);
        assertFalse(dismissed.isShowing());
    }

    @Test
    public void customLoadingViewSwitchesStates() {
        // With null attributes the view starts in the loading state with its default text.
        CustomLoadingView view = new CustomLoadingView(activity, null);
        View loading = view.findViewById(R.id.loadingView);
        View error = view.findViewById(R.id.errorView);
        View empty = view.findViewById(R.id.emptyView);
        assertEquals("加载中…", ((LoadingView) loading).getLoadingText().toString());

        view.setType(CustomLoadingView.TYPE_ERROR);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        boolean[] clicked = {false};
        // In the error state, a click on tv_error reaches the loading listener.
        view.setLoadingListener(v -> clicked[0] = true);
        view.findViewById(R.id.tv_error).performClick();
        assertTrue(clicked[0]);

        view.setType(CustomLoadingView.TYPE_EMPTY);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void loadingViewDropsChangesShapeAndStopsWhenHidden() {
        ShadowChoreographer.setPaused(true); // frames wait for the clock instead of advancing it
        LoadingView view = new LoadingView(activity);
        activity.setContentView(view);
        ShapeLoadingView shape = view.findViewById(R.id.shapeLoadingView);
        view.setVisibility(View.VISIBLE);
        // After 330 ms the shape has moved down and is still a circle. 350 ms later it has become
        // a rectangle.
        idle(80 + 250);
        assertTrue(shape.getTranslationY() > 0);
        assertEquals(ShapeLoadingView.Shape.SHAPE_CIRCLE, shape.getShape());
        idle(350);
        assertEquals(ShapeLoadingView.Shape.SHAPE_RECT, shape.getShape());

        // Once the view is hidden the animation no longer advances, so the shape stays a rectangle
        // for 2 s.
        view.setVisibility(View.GONE);
        idle(2000);
        assertEquals(ShapeLoadingView.Shape.SHAPE_RECT, shape.getShape());
    }
}
