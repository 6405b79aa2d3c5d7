/*
 * Stand-in for com.jalralio.layouts.FixedLayout of the tiled map view library (not served by any
 * registry). Written from its callers: a ViewGroup that places every child at the absolute position
 * and size of its LayoutParams.
 */
package com.jalralio.layouts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places each child at (x, y) of its {@link LayoutParams}, measured with the given width and
 * height. Children without FixedLayout parameters sit at (0, 0).
 */
public class FixedLayout extends ViewGroup {

    public FixedLayout(Context context) {
        super(context);
    }

    /**
     * Wrap content takes the furthest right and bottom edge of the children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width = Math.max(width, childX(child) + child.getMeasuredWidth());
                height = Math.max(height, childY(child) + child.getMeasuredHeight());
            }
        }
        width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        height = Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int left = getPaddingLeft() + childX(child);
                int top = getPaddingTop() + childY(child);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    private static int childX(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return (lp instanceof LayoutParams) ? ((LayoutParams) lp).x : 0;
    }

    private static int childY(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return (lp instanceof LayoutParams) ? ((LayoutParams) lp).y : 0;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, 0, 0);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Width, height and the position (x, y) of the child within its FixedLayout, in pixels.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public int x;
        public int y;

        public LayoutParams(int width, int height, int x, int y) {
            super(width, height);
            this.x = x;
            this.y = y;
        }

        public LayoutParams(int width, int height) {
            this(width, height, 0, 0);
        }
    }
}
