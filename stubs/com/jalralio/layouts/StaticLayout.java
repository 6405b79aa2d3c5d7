/*
 * Stand-in for com.jalralio.layouts.StaticLayout of the tiled map view library (not served by any
 * registry). Written from its callers (layers/BaseLayer, paths/OldPathManager).
 */
package com.jalralio.layouts;

import android.content.Context;

/**
 * An unscaled layer over the scaled map: subclasses draw in onDraw in scaled map pixels.
 */
public class StaticLayout extends FixedLayout {

    public StaticLayout(Context context) {
        super(context);
    }
}
