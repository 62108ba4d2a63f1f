/*
 * Covers three helpers of the library. DividerItemDecoration reserves space from the drawable's
 * size and the set orientation. DrawableLess.tint recolours what a drawable draws. The $ settings
 * object refuses to work until it has a context.
 */
package com.zallavex.lesscode.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallavex.lesscode.core.other.DividerItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LessCodeTest {

    @Test
    public void dividerOffsetsFollowOrientation() {
        // The drawable is 3 px wide and 2 px high.
        GradientDrawable line = new GradientDrawable();
        line.setSize(3, 2);
        DividerItemDecoration decoration = new DividerItemDecoration(RuntimeEnvironment.getApplication(), DividerItemDecoration.VERTICAL, line);
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        Rect out = new Rect();

        // VERTICAL reserves only the drawable's height, 2 px, below the item.
        decoration.getItemOffsets(out, child, parent, new RecyclerView.State());
        assertEquals(new Rect(0, 0, 0, 2), out);
        decoration.setDividerHeight(5);
        decoration.setOrientation(DividerItemDecoration.BOTH);
        // With BOTH, the sides take the width (3) and top and bottom take the set height (5). The
        // equality check shows that all four sides of the reused Rect are overwritten.
        decoration.getItemOffsets(out, child, parent, new RecyclerView.State());
        assertEquals(new Rect(3, 5, 3, 5), out);
        // Orientations other than the defined ones are rejected.
        assertThrows(IllegalArgumentException.class, () -> decoration.setOrientation(7));
    }

    @Test
    public void tintColoursTheDrawnPixels() {
        GradientDrawable white = new GradientDrawable();
        white.setColor(Color.WHITE);
        white.setBounds(0, 0, 4, 4);
        // SRC_IN keeps the white shape's alpha and replaces its colour with red, so an inner pixel
        // reads exactly RED.
        Drawable tinted = DrawableLess.tint(white, ColorStateList.valueOf(Color.RED), PorterDuff.Mode.SRC_IN);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        tinted.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(2, 2));
    }

    @Test
    public void settingsNeedContextFirst() {
        // Clearing the static context makes checkContext throw.
        $.context = null;
        assertThrows(RuntimeException.class, () -> $.getInstance().checkContext());
        // setContext returns the instance, so the timeouts chain onto it. The second argument
        // becomes readTimeout.
        $.getInstance().setContext(RuntimeEnvironment.getApplication()).setTimeouts(1000, 2000);
        $.getInstance().checkContext();
        assertEquals(2000, $.readTimeout);
    }
}
