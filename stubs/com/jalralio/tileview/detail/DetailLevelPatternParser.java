/*
 * Stand-in for com.jalralio.tileview.detail.DetailLevelPatternParser of the tiled map view library
 * (not served by any registry). The project only passes it on (MapScrollView.setTileSetPatternParser).
 */
package com.jalralio.tileview.detail;

public interface DetailLevelPatternParser {
}
