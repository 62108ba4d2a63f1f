/*
 * Colour picker built as a horizontal radio group. Each button is tinted with one colour from
 * COLORS and carries that colour as its tag; getCheckColor reads the tag back and setCheckColor
 * matches against it.
 */
package me.alnerix.imaging.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/** A row of colour buttons, each tinted with its colour; the first is checked at the start. */
public class IMGColorGroup extends RadioGroup {
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};

    public IMGColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int color : COLORS) {
            RadioButton button = new RadioButton(context);
            // RadioGroup checks buttons by id, so each created button needs a unique one.
            button.setId(View.generateViewId());
            button.setButtonTintList(ColorStateList.valueOf(color));
            button.setTag(color);
            addView(button);
        }
        check(getChildAt(0).getId());
    }

    public int getCheckColor() {
        return (int) findViewById(getCheckedRadioButtonId()).getTag();
    }

    public void setCheckColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            // A colour not in COLORS matches no tag and leaves the current choice unchanged; the
            // tags are unboxed for the comparison.
            if ((int) getChildAt(i).getTag() == color) {
                check(getChildAt(i).getId());
            }
        }
    }
}
