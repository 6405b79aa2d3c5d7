/*
 * Stand-in for com.jalralio.tileview.TileView of the tiled map view library (not served by any
 * registry). The program's map view: the project's own MapScrollView plus the members only the
 * program's callers use (map/mapmanager/*, MainActivity, WaypointManager, RoutePlanner,
 * purchase/PurchaseManager, purchase/store/MapBuyActivity).
 */
package com.jalralio.tileview;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;

import nl.teltevex.topogps.layers.TileImageLayer;

public class TileView extends MapScrollView {

    public TileImageLayer tileManager;

    private boolean allowUserInteraction = true;
    private boolean blockTouchInterceptionByParents;

    public TileView(Context context, float pixelDensity, int tileSize, int mapScaleFactor, int purchaseFlags) {
        super(context, pixelDensity, tileSize, mapScaleFactor, purchaseFlags);
        tileManager = tileImageLayer;
    }

    /**
     * When set, scrolling parents may not take over a gesture that starts on the map.
     */
    public void setBlockTouchInterceptionByParents(boolean block) {
        blockTouchInterceptionByParents = block;
    }

    /**
     * When cleared, the map ignores every touch.
     */
    public void setAllowUserInteraction(boolean allow) {
        allowUserInteraction = allow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!allowUserInteraction) {
            return false;
        }
        if (blockTouchInterceptionByParents && event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Doubles the scale about the centre of the view.
     */
    public void zoomIn() {
        zoomFromCenter(getScale() * 2);
    }

    /**
     * Halves the scale about the centre of the view.
     */
    public void zoomOut() {
        zoomFromCenter(getScale() / 2);
    }

    public boolean doesPointLieWithinMapRegion(Point screenPoint) {
        return doesScreenPointLieWithinMapRegion(screenPoint);
    }
}
