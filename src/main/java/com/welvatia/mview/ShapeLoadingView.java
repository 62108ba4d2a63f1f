/*
 * Draws one filled shape that fills the view: a circle, a rectangle or a triangle, each in its own
 * colour resource. changeShape moves to the next shape in enum order and redraws.
 */
package com.welvatia.mview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.welvatia.R;

/**
 * 加载动画中跳动的图形：圆、方、三角轮换
 */
public class ShapeLoadingView extends View {

    public enum Shape {
        SHAPE_CIRCLE, SHAPE_RECT, SHAPE_TRIANGLE
    }

    private Shape shape = Shape.SHAPE_CIRCLE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ShapeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Shape getShape() {
        return shape;
    }

    // 换成下一个图形
    public void changeShape() {
        // Wraps by ordinal: from SHAPE_TRIANGLE, ordinal 2, (2 + 1) % 3 is 0, which gives
        // SHAPE_CIRCLE again.
        shape = Shape.values()[(shape.ordinal() + 1) % Shape.values().length];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        switch (shape) {
            case SHAPE_CIRCLE:
                paint.setColor(ContextCompat.getColor(getContext(), R.color.circle));
                // The radius is half the shorter side, so a 100 × 60 view gets a circle of radius
                // 30 centred at 50, 30.
                canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, paint);
                break;
            case SHAPE_RECT:
                paint.setColor(ContextCompat.getColor(getContext(), R.color.rect));
                canvas.drawRect(0, 0, w, h, paint);
                break;
            case SHAPE_TRIANGLE:
                paint.setColor(ContextCompat.getColor(getContext(), R.color.triangle));
                path.reset();
                // The apex is at the top centre and the base runs along the bottom edge across the
                // full width.
                path.moveTo(w / 2, 0);
                path.lineTo(w, h);
                path.lineTo(0, h);
                path.close();
                canvas.drawPath(path, paint);
                break;
        }
    }
}
