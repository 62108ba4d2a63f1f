/*
 * Wraps an AlertDialog builder. Setter calls configure it, display shows the dialog and then
 * recolours its buttons, and close dismisses it. Button callbacks receive this wrapper, so a
 * handler can call close on it.
 */
package me.alnerix.imaging;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A message dialog with up to two buttons; a button colour of -1 keeps the theme's colour. */
public class BaseDia {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private int positiveColor = -1, negativeColor = -1;

    public interface ClickCallback {
        void onClick(BaseDia dia);
    }

    public BaseDia(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public BaseDia cancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public BaseDia title(String title) {
        builder.setTitle(title);
        return this;
    }

    public BaseDia message(String message) {
        builder.setMessage(message);
        return this;
    }

    public BaseDia positiveButton(String text, int color, ClickCallback callback) {
        positiveColor = color;
        // The callback receives this wrapper rather than the platform dialog; AlertDialog
        // dismisses itself after a button click either way.
        builder.setPositiveButton(text, (d, w) -> callback.onClick(this));
        return this;
    }

    public BaseDia negativeButton(String text, int color, ClickCallback callback) {
        negativeColor = color;
        builder.setNegativeButton(text, (d, w) -> callback.onClick(this));
        return this;
    }

    public BaseDia display() {
        // Button views exist only once the dialog is shown, so the colours are applied after show.
        dialog = builder.show();
        if (positiveColor != -1) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveColor);
        }
        if (negativeColor != -1) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeColor);
        }
        return this;
    }

    public void close() {
        // Requires display to have run first, since dialog is assigned only there.
        dialog.dismiss();
    }
}
