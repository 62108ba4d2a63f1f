/*
 * Adds spacing and drawn dividers between RecyclerView items. getItemOffsets reserves room after
 * each child, or on all four sides in BOTH mode, and onDraw paints the divider drawable into that
 * space. A vertical list gets horizontal lines under each child, and a horizontal list gets
 * vertical lines to the right of each child. In BOTH mode only spacing is reserved and nothing is
 * drawn. Divider size falls back to the drawable's intrinsic size unless it is set explicitly.
 */
package com.zallavex.lesscode.core.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;
    /**
     * Chosen as 2 so it cannot collide with HORIZONTAL and VERTICAL, which are 0 and 1.
     */
    public static final int BOTH = 2;
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;
    private int orientation;
    private int dividerWidth;
    private int dividerHeight;

    public DividerItemDecoration(Context context, int orientation) {
        // Reads the theme's listDivider drawable; the TypedArray must be recycled after use.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.divider = a.getDrawable(0);
        a.recycle();
        // Goes through setOrientation so an unsupported value throws here rather than silently
        // drawing nothing.
        this.setOrientation(orientation);
    }

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        this.divider = divider;
        this.setOrientation(orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom is offset, e.g. a 2 px divider pushes each next item down by 2 px.
            outRect.set(0, 0, 0, this.getDividerHeight());
        } else if (this.orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, this.getDividerWidth(), 0);
        } else if(this.orientation == BOTH) {
            // Offsets on both sides mean two neighbours together leave twice the divider size
            // between them.
            outRect.set(this.getDividerWidth(), this.getDividerHeight(), this.getDividerWidth(), this.getDividerHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (this.orientation == LinearLayoutManager.VERTICAL) {
            this.drawHorizontal(c, parent);
        } else if (this.orientation == LinearLayoutManager.HORIZONTAL) {
            this.drawVertical(c, parent);
        }

    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childSize = parent.getChildCount();

        for (int i = 0; i < childSize; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts after the right margin and follows any horizontal translation, so the line
            // moves with animating children.
            int left = child.getRight() + layoutParams.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            int right = left + this.getDividerWidth();
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }

    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();

        for (int i = 0; i < childSize; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + layoutParams.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            int bottom = top + this.getDividerHeight();
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }

    }

    /**
     * A height of zero or less means not set, so the drawable's intrinsic height is used instead.
     * That is -1 for drawables with no intrinsic size.
     */
    private int getDividerHeight() {
        return this.dividerHeight <= 0 ? this.divider.getIntrinsicHeight() : this.dividerHeight;
    }

    private int getDividerWidth() {
        return this.dividerWidth <= 0 ? this.divider.getIntrinsicWidth() : this.dividerWidth;
    }

    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL &&
                orientation != LinearLayoutManager.VERTICAL &&
                orientation != BOTH) {
            throw new IllegalArgumentException("invalid orientation");
        } else {
            this.orientation = orientation;
        }
    }

    /**
     * Takes effect when offsets and dividers are next computed. Zero or a negative value restores
     * the intrinsic size.
     */
    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }
}
