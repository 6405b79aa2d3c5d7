/*
 * Stand-in for com.jalralio.tileview.detail.DetailLevelSet of the tiled map view library (not served
 * by any registry). Written from its caller (tiles/selector/TileSetSelectorClosest).
 */
package com.jalralio.tileview.detail;

import java.util.ArrayList;

/**
 * The detail levels of a map, in the order they were added.
 */
public class DetailLevelSet extends ArrayList<DetailLevel> {
}
