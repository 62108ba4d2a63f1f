/*
 * Tints drawables through the support library's DrawableCompat. Every overload ends in the
 * four-argument form. That form wraps the drawable, sets the mode only when one is given, then
 * applies the color list. Callers should use the returned wrapper, since that is what carries the
 * tint.
 */
package com.zallavex.lesscode.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public final class DrawableLess {

    public static Drawable tint(Drawable drawable, ColorStateList color) {
        return tint(drawable, color, null);
    }

    public static Drawable tint(Drawable drawable, int color) {
        return tint(drawable, ColorStateList.valueOf(color));
    }

    public static Drawable tint(Drawable drawable, int color, PorterDuff.Mode mode) {
        return tint(drawable, ColorStateList.valueOf(color), mode);
    }
    public static Drawable tint(Drawable drawable, ColorStateList color, PorterDuff.Mode mode) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);

        if (mode != null) {
            DrawableCompat.setTintMode(wrappedDrawable, mode);
        }

        DrawableCompat.setTintList(wrappedDrawable, color);
        return wrappedDrawable;
    }
}
