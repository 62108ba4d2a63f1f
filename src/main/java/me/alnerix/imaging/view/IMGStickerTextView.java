/*
 * Draws a text watermark sticker. updateText renders the text once into a tile drawable centred on
 * the origin, and onDraw stamps that tile at the centre of each grid cell. A tap hands the sticker
 * to the owning IMGView's editor, whose answer comes back through updateText.
 */
package me.alnerix.imaging.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.zallavex.lesscode.core.DisplayLess;

import me.alnerix.imaging.Util;
import me.alnerix.imaging.core.IMGText;

/** A text watermark: the text tiled rowCount × rowCount, as the text editor showed it. */
public class IMGStickerTextView extends IMGStickerView {
    private IMGText text;
    private Drawable tile;

    public IMGStickerTextView(Context context, int index, IMGText text) {
        super(context, index, null);
        updateText(text);
    }

    public IMGText getText() {
        return text;
    }

    public void updateText(IMGText text) {
        this.text = text;
        int w = (int) text.getTextWidth(), h = (int) text.getTextHeight();
        tile = text.isVertical() ? Util.verticalTextDrawable(getContext(), text.getColor(), text.getText(), DisplayLess.dp2px(10.0F), w, h)
                : Util.horizontalTextDrawable(getContext(), text.getColor(), text.getText(), DisplayLess.dp2px(10.0F), w, h);
        // The bounds are centred on (0,0) so the translate in onDraw puts each copy's middle at
        // its cell centre; w - w/2 keeps odd sizes exact, e.g. w 7 gives -3..4.
        tile.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        // Layout params are absent while the constructor runs, before IMGView.place adds the view
        // with its own size; on later edits the sticker is resized here.
        if (getLayoutParams() != null) {
            getLayoutParams().width = text.getWidth();
            getLayoutParams().height = text.getHeight();
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onTap(IMGView owner) {
        owner.editText(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rowCount = text.getRowCount();
        int len = text.getText().length();
        // one copy is enlarged by the text length, as in the editor
        float scale = rowCount > 1 ? text.getScale() : (len <= 5 ? 3 : (len < 12 ? 2 : 1.3f));
        float cellWidth = (float) getWidth() / rowCount, cellHeight = (float) getHeight() / rowCount;
        for (int i = 0; i < rowCount * rowCount; i++) {
            canvas.save();
            // Cell i sits at column i % rowCount and row i / rowCount; with rowCount 3, i 5 lands
            // at (2.5, 1.5) cells.
            canvas.translate(cellWidth * (i % rowCount + 0.5f), cellHeight * (i / rowCount + 0.5f));
            canvas.scale(scale, scale);
            tile.draw(canvas);
            canvas.restore();
        }
        // Drawn last so the selection frame and handles sit above the text.
        super.onDraw(canvas);
    }
}
