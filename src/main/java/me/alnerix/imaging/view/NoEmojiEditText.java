/*
 * Installs one input filter that copies incoming text char by char, keeping only chars that are
 * neither surrogate halves nor Unicode other symbols, so every character outside the Basic
 * Multilingual Plane is dropped.
 */
package me.alnerix.imaging.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/** An input that drops typed or pasted emoji (surrogate pairs and symbols). */
public class NoEmojiEditText extends EditText {

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL) {
                    sb.append(c);
                }
            }
            // null keeps the input as typed; the copy is returned only when something was dropped.
            return sb.length() == end - start ? null : sb;
        }});
    }
}
