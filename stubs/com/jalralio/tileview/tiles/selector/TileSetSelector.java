/*
 * Stand-in for com.jalralio.tileview.tiles.selector.TileSetSelector of the tiled map view library
 * (not served by any registry). Written from its implementer TileSetSelectorClosest.
 */
package com.jalralio.tileview.tiles.selector;

import com.jalralio.tileview.detail.DetailLevel;
import com.jalralio.tileview.detail.DetailLevelSet;

public interface TileSetSelector {
    /**
     * The level to show at the given scale, or null if the set is empty.
     */
    DetailLevel find(double scale, DetailLevelSet set);
}
