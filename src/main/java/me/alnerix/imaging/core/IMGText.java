/*
 * Immutable settings of a text watermark, sent to the text editor as a Serializable intent extra
 * and read by IMGStickerTextView to size and draw it. width and height give the sticker's size;
 * textWidth and textHeight give the size of one rendered copy of the text.
 */
package me.alnerix.imaging.core;

import java.io.Serializable;

/** A text watermark: text tiled rowCount × rowCount over width × height, each copy textWidth × textHeight times scale. */
public class IMGText implements Serializable {
    private final String text;
    private final int color, rowCount, width, height;
    /**
     * scale is read only when rowCount is above 1; a single copy instead gets a scale chosen from
     * the text length.
     */
    private final float scale, space, textWidth, textHeight;
    private final boolean vertical;

    public IMGText(String text, int color, int rowCount, float scale, int width, int height, boolean vertical, float space, float textWidth, float textHeight) {
        this.text = text;
        this.color = color;
        this.rowCount = rowCount;
        this.scale = scale;
        this.width = width;
        this.height = height;
        this.vertical = vertical;
        this.space = space;
        this.textWidth = textWidth;
        this.textHeight = textHeight;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public int getRowCount() {
        return rowCount;
    }

    public float getScale() {
        return scale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isVertical() {
        return vertical;
    }

    public float getSpace() {
        return space;
    }

    public float getTextWidth() {
        return textWidth;
    }

    public float getTextHeight() {
        return textHeight;
    }
}
