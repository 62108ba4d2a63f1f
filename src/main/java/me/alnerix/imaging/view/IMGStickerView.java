/*
 * Makes a child view of IMGView act as a movable, scalable, deletable sticker. onTouchEvent picks
 * delete, adjust or move on the down event, applies each event here and hands the same event to
 * the owner's mirror so twins on other pages repeat it. move and adjust keep per-gesture state
 * (last point, start point, start scale and rotation) that is set on the down event, so each must
 * see a gesture from its down event.
 */
package me.alnerix.imaging.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import me.alnerix.imaging.core.sticker.IMGSticker;

/**
 * A sticker showing a drawable. When selected it shows a frame, a delete corner (top left) and a
 * corner handle (bottom right) that scales and turns it; dragging elsewhere moves it. Movements
 * are measured in screen coordinates, so the same event moves the twin stickers on other pages.
 */
public class IMGStickerView extends View implements IMGSticker {
    private final int index;
    protected Drawable content;
    private final float handle;
    private final Paint paint = new Paint();
    private boolean adjusting;
    private float lastX, lastY, downX, downY, vx, vy, scale0, rotation0;

    public IMGStickerView(Context context, int index, Drawable content) {
        super(context);
        this.index = index;
        this.content = content;
        // Handle squares are 24 dp converted to pixels; they serve both as the touch areas and as
        // the drawn corners.
        handle = 24 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2);
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        IMGView owner = (IMGView) getParent();
        if (owner == null) {
            // removed by its delete corner; the rest of the gesture is dropped
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            owner.select(this);
            // Keeps the IMGView's parent from taking over the gesture once a sticker is touched.
            owner.getParent().requestDisallowInterceptTouchEvent(true);
            // Tested in the view's own coordinates; deletion happens on the down event itself and
            // is reported by index.
            if (e.getX() < handle && e.getY() < handle) {
                remove();
                owner.mirror(cb -> cb.onStickerRemove(index));
                return true;
            }
            // Chosen once per gesture, so a drag that starts on the handle keeps scaling even
            // after the finger leaves it.
            adjusting = e.getX() > getWidth() - handle && e.getY() > getHeight() - handle;
        }
        if (adjusting) {
            adjust(e);
            owner.mirror(cb -> cb.onStickerAdjust(index, e));
        } else {
            move(e);
            owner.mirror(cb -> cb.onStickerMove(index, e));
        }
        // downX and downY were set on the down event by move or adjust, whichever ran, so the tap
        // test works in both; a tap is a release less than half a handle from where it went down.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && Math.hypot(e.getRawX() - downX, e.getRawY() - downY) < handle / 2) {
            onTap(owner);
        }
        return true;
    }

    /** A tap without movement; text stickers open their editor. */
    protected void onTap(IMGView owner) {
    }

    @Override
    public void move(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getRawX();
            downY = e.getRawY();
        } else {
            // Raw screen coordinates are used because the translation shifts the view's own
            // coordinates during the drag; e.g. lastX 100 and raw 130 add 30.
            setTranslationX(getTranslationX() + e.getRawX() - lastX);
            setTranslationY(getTranslationY() + e.getRawY() - lastY);
        }
        lastX = e.getRawX();
        lastY = e.getRawY();
    }

    @Override
    public void adjust(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // the handle's offset from the centre on screen
            downX = e.getRawX();
            downY = e.getRawY();
            scale0 = getScaleX();
            rotation0 = getRotation();
            double r = Math.toRadians(rotation0);
            // getWidth is the unscaled size, so the half-size is multiplied by the current scale.
            float hx = getWidth() / 2f * scale0, hy = getHeight() / 2f * scale0;
            vx = (float) (hx * Math.cos(r) - hy * Math.sin(r));
            vy = (float) (hx * Math.sin(r) + hy * Math.cos(r));
            return;
        }
        // The new corner vector is the start vector plus the finger's displacement; scale follows
        // its length and rotation its angle. For example, at 100×100, scale 1, rotation 0: v =
        // (50,50); dragging by (50,50) gives scale 2, and dragging by (-50,50) gives n = (0,100),
        // scale about 1.41 and +45°.
        float nx = vx + e.getRawX() - downX, ny = vy + e.getRawY() - downY;
        float scale = (float) (scale0 * Math.hypot(nx, ny) / Math.hypot(vx, vy));
        setScaleX(scale);
        setScaleY(scale);
        setRotation(rotation0 + (float) Math.toDegrees(Math.atan2(ny, nx) - Math.atan2(vy, vx)));
    }

    @Override
    public void remove() {
        ((IMGView) getParent()).removeView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (content != null) {
            // Bounds are reset on each draw so the content fills the current size; a ShapeMark
            // then redraws its shape inside the sticker.
            content.setBounds(0, 0, getWidth(), getHeight());
            content.draw(canvas);
        }
        if (isSelected()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            // Inset by 1 so the 2-pixel stroke stays inside the view.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            // The red delete square and the blue handle match the touch areas tested in
            // onTouchEvent.
            canvas.drawRect(0, 0, handle, handle, paint);
            paint.setColor(Color.BLUE);
            canvas.drawRect(getWidth() - handle, getHeight() - handle, getWidth(), getHeight(), paint);
        }
    }
}
