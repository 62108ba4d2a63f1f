package me.alnerix.imaging.core.sticker;

import android.view.MotionEvent;

/** A sticker on an image; stickers on different pages that share an index are edited together. */
public interface IMGSticker {
    int getIndex();

    /** Drags the sticker by the event's movement. */
    void move(MotionEvent e);

    /** Scales and turns the sticker by the movement of its corner handle. */
    void adjust(MotionEvent e);

    void remove();
}
