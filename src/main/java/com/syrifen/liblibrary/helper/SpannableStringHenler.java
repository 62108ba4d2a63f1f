/*
 * Builds clickable, coloured runs of text inside a SpannableStringBuilder and readies a TextView
 * to deliver taps on them. A span only responds on screen once enableClickSpan has been called on
 * the TextView that shows it.
 */
package com.syrifen.liblibrary.helper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class SpannableStringHenler {

    public interface SpannableStringClickListener {
        void onClick();
    }

    /**
     * 追加一段带颜色、可点击的文字
     */
    public static void appendClickSpan(SpannableStringBuilder builder, String text, final int color, final SpannableStringClickListener listener) {
        // The length before appending marks where the new run begins. For example, a builder of
        // length 5 plus 4 characters gets a span from 5 to 9.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // listener is called without a check, so it must be non-null.
                listener.onClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 让 TextView 中的 ClickableSpan 可点
     */
    public static void enableClickSpan(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Highlight colour 0 is fully transparent, so a tapped run shows no background flash.
        textView.setHighlightColor(0);
    }
}
