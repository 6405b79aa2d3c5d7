/*
 * Stand-in for com.jalralio.layouts.ScalingLayout of the tiled map view library (not served by any
 * registry). Written from its callers (layers/BaseScalingLayer, layers/GridLayer).
 */
package com.jalralio.layouts;

import android.content.Context;
import android.graphics.Canvas;

/**
 * A FixedLayout whose children are laid out at their unscaled positions and drawn scaled by
 * {@link #getScale()} about (0, 0). Nested ScalingLayouts multiply their scales.
 */
public class ScalingLayout extends FixedLayout {

    private double scale = 1;

    public ScalingLayout(Context context) {
        super(context);
        // A view's measured size holds at most 24 bits, less than the widest maps (51,200,000
        // map units), so the children are drawn without clipping them to their own bounds.
        setClipChildren(false);
    }

    public void setScale(double scale) {
        this.scale = scale;
        invalidate();
    }

    public double getScale() {
        return scale;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.scale((float) scale, (float) scale);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
