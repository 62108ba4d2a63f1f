/*
 * Holds the picture, its fitted frame and the doodle and mosaic strokes, and is the parent of the
 * sticker views. Touches in DOODLE or MOSAIC mode are captured here: freehand strokes are kept as
 * paths, and shape drags become ShapeMark stickers on release. Sticker changes go through mirror,
 * where a static flag stops a repeat on another page from being reported again. saveBitmap redraws
 * everything at the picture's own size.
 */
package me.alnerix.imaging.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import me.alnerix.imaging.IMGEditBaseActivity;
import me.alnerix.imaging.IMGTextEditActivity;
import me.alnerix.imaging.core.DoodleMode;
import me.alnerix.imaging.core.IMGMode;
import me.alnerix.imaging.core.IMGText;
import me.alnerix.imaging.core.MosaicMode;
import me.alnerix.imaging.core.sticker.IMGSticker;

/**
 * One picture being edited, shown fitted in the view: doodle and mosaic strokes drawn on it,
 * stickers (pictures, text watermarks, shapes) as child views. In batch mode every sticker added,
 * moved, scaled, edited or removed here is reported to the TouchCallback, which repeats it on the
 * other pages under the same index.
 */
public class IMGView extends FrameLayout {

    /**
     * onPathStart and onPathEnd are called directly around every stroke or shape gesture; the
     * other methods are called only through mirror.
     */
    public interface TouchCallback {
        void onPathStart();

        void onPathEnd();

        void onAddText(int index, IMGText text);

        void onAddPic(int index, Bitmap bitmap);

        void onAddLine(int index, Drawable drawable, int centerX, int centerY, int width, int height);

        void onEditText(int index, IMGText text);

        void onAddShape(int index, Drawable drawable, int centerX, int centerY, int width, int height);

        void onStickerMove(int index, MotionEvent e);

        void onStickerAdjust(int index, MotionEvent e);

        void onStickerRemove(int index);
    }

    /** Set while an edit is being repeated on the other pages, so the repeats report nothing. */
    private static boolean mirroring;

    /**
     * A stroke with its own paint, so later changes to pen colour or width leave strokes already
     * drawn as they were.
     */
    private static class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    /**
     * mosaic is a shrunken copy of image; mosaicShader paints it stretched over frame.
     */
    private Bitmap image, mosaic;
    private BitmapShader mosaicShader;
    /**
     * Where the picture is shown, in view coordinates; strokes, shapes and sticker translations
     * use view coordinates too.
     */
    private final RectF frame = new RectF();
    private IMGMode mode = IMGMode.NONE;
    private DoodleMode doodleMode = DoodleMode.LINE;
    private int penColor = Color.RED;
    private float doodleWidth = 20, mosaicWidth = 50;
    private final List<Stroke> doodles = new ArrayList<>(), mosaics = new ArrayList<>();
    /**
     * The stroke or shape of the gesture in progress; both are null between gestures.
     */
    private Stroke stroke;
    private ShapeMark shape;
    /**
     * Down point of the gesture, which stays the fixed corner while a shape is dragged.
     */
    private float startX, startY;
    private TouchCallback callback;
    /**
     * Text sticker whose editor was last opened, set by editText for changeText.
     */
    private IMGStickerTextView editing;

    public IMGView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        // the mosaic shows the picture shrunk to blocks of about 20 pixels, scaled back unfiltered
        mosaic = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 20), Math.max(1, bitmap.getHeight() / 20), false);
        mosaicShader = new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        fit();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        // Before layout the view has no size; onSizeChanged runs fit again once it does.
        if (image == null || getWidth() == 0) {
            return;
        }
        // Fits inside the view, keeping the aspect ratio, centred; e.g. view 1080×1920 and image
        // 2000×1000 give scale 0.54 and frame (0,690)-(1080,1230).
        float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        float w = image.getWidth() * scale, h = image.getHeight() * scale;
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        Matrix matrix = new Matrix();
        // Stretches each mosaic pixel over its share of the frame, e.g. 1080/50 = 21.6 view pixels
        // per block, so the blocks line up with the shown picture.
        matrix.setScale(w / mosaic.getWidth(), h / mosaic.getHeight());
        matrix.postTranslate(frame.left, frame.top);
        mosaicShader.setLocalMatrix(matrix);
    }

    public void setTouchCallback(TouchCallback callback) {
        this.callback = callback;
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setMode(IMGMode mode) {
        this.mode = mode;
    }

    public DoodleMode getDoodleMode() {
        return doodleMode;
    }

    public void setDoodleMode(DoodleMode doodleMode) {
        this.doodleMode = doodleMode;
    }

    public MosaicMode getMosaicMode() {
        return MosaicMode.LINE;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public void setDoodleWidth(float doodleWidth) {
        this.doodleWidth = doodleWidth;
    }

    public void setMosaicWidth(float mosaicWidth) {
        this.mosaicWidth = mosaicWidth;
    }

    /**
     * Removes the latest freehand doodle; shapes become stickers and are not in this list.
     */
    public void undoDoodle() {
        if (!doodles.isEmpty()) {
            doodles.remove(doodles.size() - 1);
            invalidate();
        }
    }

    public void undoMosaic() {
        if (!mosaics.isEmpty()) {
            mosaics.remove(mosaics.size() - 1);
            invalidate();
        }
    }

    /** Reports an edit to the callback in batch mode, unless it is itself a repeat. */
    void mirror(Consumer<TouchCallback> report) {
        // mirroring is static and shared by every IMGView. Repeats on other pages call add or move
        // methods that would reach mirror again, and the flag keeps those calls from reporting
        // back. finally clears it even if the callback throws.
        if (IMGEditBaseActivity.isBatchMode && callback != null && !mirroring) {
            mirroring = true;
            try {
                report.accept(callback);
            } finally {
                mirroring = false;
            }
        }
    }

    public void addPic(int index, Bitmap bitmap) {
        // Never enlarges and caps the width at half the view; e.g. view 1080 and bitmap 2000×1500
        // give scale 0.27 and 540×405.
        float scale = Math.min(1, getWidth() / 2f / bitmap.getWidth());
        place(new IMGStickerView(getContext(), index, new BitmapDrawable(getResources(), bitmap)),
                getWidth() / 2, getHeight() / 2, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
        mirror(cb -> cb.onAddPic(index, bitmap));
    }

    public void addText(int index, IMGText text) {
        place(new IMGStickerTextView(getContext(), index, text), getWidth() / 2, getHeight() / 2, text.getWidth(), text.getHeight());
        mirror(cb -> cb.onAddText(index, text));
    }

    public void addLine(int index, Drawable drawable, int centerX, int centerY, int width, int height) {
        place(new IMGStickerView(getContext(), index, drawable), centerX, centerY, width, height);
        mirror(cb -> cb.onAddLine(index, drawable, centerX, centerY, width, height));
    }

    public void addShape(int index, Drawable drawable, int centerX, int centerY, int width, int height) {
        place(new IMGStickerView(getContext(), index, drawable), centerX, centerY, width, height);
        mirror(cb -> cb.onAddShape(index, drawable, centerX, centerY, width, height));
    }

    private void place(IMGStickerView sticker, int centerX, int centerY, int width, int height) {
        // Translation is the top-left position within the view, so half the size is taken from the
        // centre; e.g. centre 540 and width 200 give 440.
        sticker.setTranslationX(centerX - width / 2f);
        sticker.setTranslationY(centerY - height / 2f);
        addView(sticker, new LayoutParams(width, height));
    }

    /** Opens the text editor on a text sticker; its answer comes back through changeText. */
    void editText(IMGStickerTextView sticker) {
        editing = sticker;
        Intent intent = new Intent(getContext(), IMGTextEditActivity.class);
        // The view's tag must be set; its text is sent as the path extra.
        intent.putExtra("path", getTag().toString());
        intent.putExtra("imgtext", sticker.getText());
        ((Activity) getContext()).startActivityForResult(intent, IMGEditBaseActivity.REQUEST_TEXTCHANGE);
    }

    public void changeText(IMGText text) {
        // Without an opened editor the answer is dropped; editing stays set afterwards, so a later
        // call targets the same sticker.
        if (editing != null) {
            editing.updateText(text);
            mirror(cb -> cb.onEditText(editing.getIndex(), text));
        }
    }

    public List<IMGSticker> getStickers() {
        List<IMGSticker> stickers = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast, so only IMGSticker views may be added to this layout.
            stickers.add((IMGSticker) getChildAt(i));
        }
        return stickers;
    }

    /** Shows the frame of this sticker only (none for null). */
    void select(View sticker) {
        for (int i = 0; i < getChildCount(); i++) {
            // select(null) matches no child and clears every frame.
            getChildAt(i).setSelected(getChildAt(i) == sticker);
        }
    }

    /** The picture with all marks at its own size; null without a picture. */
    public Bitmap saveBitmap() {
        if (image == null) {
            return null;
        }
        // Clears the selection so frames and handles are not drawn into the output.
        select(null);
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Maps the frame back to picture pixels: the translate moves the frame's corner to the
        // origin, then the scale enlarges it; e.g. an image 2000 wide shown in a frame 1080 wide
        // gives about 1.85.
        float scale = image.getWidth() / frame.width();
        canvas.scale(scale, scale);
        canvas.translate(-frame.left, -frame.top);
        // draw runs onDraw and then the children, so stickers land in the picture too; anything
        // outside the frame falls off the bitmap.
        draw(canvas);
        return out;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // In drawing modes this view takes every touch, so stickers cannot be dragged; otherwise
        // the children get the touch first.
        return mode == IMGMode.DOODLE || mode == IMGMode.MOSAIC;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mode != IMGMode.DOODLE && mode != IMGMode.MOSAIC) {
            // A touch on an empty area clears the selection; returning false lets the event go
            // elsewhere.
            select(null);
            return false;
        }
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from taking the gesture mid-stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (callback != null) {
                    callback.onPathStart();
                }
                startX = x;
                startY = y;
                // Any doodle mode but LINE drags a shape; LINE and every mosaic gesture draw a
                // freehand stroke.
                if (mode == IMGMode.DOODLE && doodleMode != DoodleMode.LINE) {
                    shape = new ShapeMark(doodleMode, penColor, doodleWidth);
                    shape.setTo(x, y, x, y);
                } else {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    paint.setStrokeWidth(mode == IMGMode.MOSAIC ? mosaicWidth : doodleWidth);
                    if (mode == IMGMode.MOSAIC) {
                        // The shader paints the mosaic bitmap through the stroke, so the stroke
                        // reveals blocks aligned with the picture; turning filtering off keeps the
                        // block edges hard.
                        paint.setShader(mosaicShader);
                        paint.setFilterBitmap(false);
                    } else {
                        paint.setColor(penColor);
                    }
                    stroke = new Stroke(new Path(), paint);
                    stroke.path.moveTo(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (shape != null) {
                    shape.setTo(startX, startY, x, y);
                } else if (stroke != null) {
                    stroke.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel commits the gesture just like a release.
            case MotionEvent.ACTION_CANCEL:
                if (shape != null) {
                    // A tap still makes a shape sticker; e.g. width 20 at (100,100) gives bounds
                    // (90,90)-(110,110), a 20×20 sticker.
                    Rect bounds = shape.getBounds();
                    // currentIndex is a shared counter; each new shape takes the next index, which
                    // its twins on other pages share.
                    int index = IMGEditBaseActivity.currentIndex++;
                    // SHAPE1 goes through addLine and the rest through addShape; both place the
                    // sticker at the shape's bounds and report it.
                    if (doodleMode == DoodleMode.SHAPE1) {
                        addLine(index, shape, bounds.centerX(), bounds.centerY(), bounds.width(), bounds.height());
                    } else {
                        addShape(index, shape, bounds.centerX(), bounds.centerY(), bounds.width(), bounds.height());
                    }
                    shape = null;
                } else if (stroke != null) {
                    (mode == IMGMode.MOSAIC ? mosaics : doodles).add(stroke);
                    stroke = null;
                }
                if (callback != null) {
                    callback.onPathEnd();
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        // The picture is drawn with bitmap filtering, stretched into the frame.
        canvas.drawBitmap(image, null, frame, new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.save();
        // Clipped to the frame so strokes stop at the picture's edges; stickers are drawn after
        // restore, as children, and are not clipped.
        canvas.clipRect(frame);
        // Mosaics are drawn before doodles, so doodles always sit on top whatever order they were
        // made in.
        for (Stroke s : mosaics) {
            canvas.drawPath(s.path, s.paint);
        }
        for (Stroke s : doodles) {
            canvas.drawPath(s.path, s.paint);
        }
        if (stroke != null) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (shape != null) {
            shape.draw(canvas);
        }
        canvas.restore();
    }

    /** A doodle shape drawn from one corner of its bounds to the opposite one. */
    static class ShapeMark extends Drawable {
        private final DoodleMode kind;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Which way the drag went, so a line or arrow keeps its start and end after the bounds are
         * normalised.
         */
        private boolean flipX, flipY;

        ShapeMark(DoodleMode kind, int color, float width) {
            this.kind = kind;
            paint.setColor(color);
            paint.setStrokeWidth(width);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // SHAPE5 and SHAPE6 are filled; every other kind is outlined.
            paint.setStyle(kind == DoodleMode.SHAPE5 || kind == DoodleMode.SHAPE6 ? Paint.Style.FILL : Paint.Style.STROKE);
        }

        void setTo(float x0, float y0, float x1, float y1) {
            flipX = x1 < x0;
            flipY = y1 < y0;
            // Bounds grow by half the stroke width so thick strokes are not cut off; e.g. from
            // (200,100) to (100,300) at width 20 sets flipX and gives bounds (90,90)-(210,310).
            float halfWidth = paint.getStrokeWidth() / 2;
            setBounds((int) (Math.min(x0, x1) - halfWidth), (int) (Math.min(y0, y1) - halfWidth), (int) (Math.max(x0, x1) + halfWidth), (int) (Math.max(y0, y1) + halfWidth));
        }

        @Override
        public void draw(Canvas canvas) {
            // Reads the current bounds, so the same mark draws in view coordinates as a preview
            // and in the sticker's own coordinates once IMGStickerView resets its bounds.
            RectF rect = new RectF(getBounds());
            // Undoes the padding from setTo: the example becomes (100,100)-(200,300), with x0 200,
            // y0 100, x1 100, y1 300, the drag's endpoints.
            rect.inset(paint.getStrokeWidth() / 2, paint.getStrokeWidth() / 2);
            float x0 = flipX ? rect.right : rect.left, y0 = flipY ? rect.bottom : rect.top;
            float x1 = flipX ? rect.left : rect.right, y1 = flipY ? rect.top : rect.bottom;
            switch (kind) {
                case SHAPE1:
                    canvas.drawLine(x0, y0, x1, y1, paint);
                    break;
                case SHAPE2:
                    canvas.drawLine(x0, y0, x1, y1, paint);
                    double angle = Math.atan2(y1 - y0, x1 - x0);
                    // The barbs run back from the tip at ±0.5 radians from the shaft, 3×width+10
                    // long, e.g. 70 px at width 20.
                    float len = 3 * paint.getStrokeWidth() + 10;
                    for (double offset : new double[]{-0.5, 0.5}) {
                        canvas.drawLine(x1, y1, x1 - len * (float) Math.cos(angle + offset), y1 - len * (float) Math.sin(angle + offset), paint);
                    }
                    break;
                case SHAPE3:
                case SHAPE5:
                    canvas.drawRect(rect, paint);
                    break;
                case SHAPE4:
                case SHAPE6:
                    canvas.drawOval(rect, paint);
                    break;
                // SHAPE7 is a triangle with its apex at top centre, whatever the drag direction.
                default:
                    Path path = new Path();
                    path.moveTo(rect.centerX(), rect.top);
                    path.lineTo(rect.right, rect.bottom);
                    path.lineTo(rect.left, rect.bottom);
                    path.close();
                    canvas.drawPath(path, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because only the shape is painted and the rest of the bounds stays
            // clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
