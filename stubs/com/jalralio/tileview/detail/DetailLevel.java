/*
 * Stand-in for com.jalralio.tileview.detail.DetailLevel of the tiled map view library (not served by
 * any registry). Written from its callers (layers/BaseScalingLayer, BaseLayer, MapScrollView).
 */
package com.jalralio.tileview.detail;

import android.graphics.Rect;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topogps.map.BaseMap;

/**
 * One zoom level of a map. Its tiles are map.tileWidth x map.tileHeight pixels at the level scale,
 * so a tile covers tileWidth / scale map units.
 */
public class DetailLevel {

    private DetailManager detailManager;
    private BaseMap map;
    private double scale;
    private int zoomLevel;
    private List<Tile> intersections = new ArrayList<Tile>();

    DetailLevel(DetailManager detailManager, BaseMap map, double scale, int zoomLevel) {
        this.detailManager = detailManager;
        this.map = map;
        this.scale = scale;
        this.zoomLevel = zoomLevel;
    }

    public double getScale() {
        return scale;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Collects the tiles of this level that meet the padded viewport at the current scale, within
     * the map size.
     */
    public void computeTableBounds() {
        Rect viewport = detailManager.getComputedViewport();
        double relativeScale = detailManager.getScale() / scale;
        double tileWidth = map.tileWidth * relativeScale;
        double tileHeight = map.tileHeight * relativeScale;
        int columns = (int) Math.ceil(detailManager.getWidth() * scale / map.tileWidth);
        int rows = (int) Math.ceil(detailManager.getHeight() * scale / map.tileHeight);
        int startCol = Math.max(0, (int) Math.floor(viewport.left / tileWidth));
        int endCol = Math.min(columns, (int) Math.ceil(viewport.right / tileWidth));
        int startRow = Math.max(0, (int) Math.floor(viewport.top / tileHeight));
        int endRow = Math.min(rows, (int) Math.ceil(viewport.bottom / tileHeight));
        ArrayList<Tile> tiles = new ArrayList<Tile>();
        for (int row = startRow; row < endRow; row++) {
            for (int col = startCol; col < endCol; col++) {
                tiles.add(new Tile(col, row, zoomLevel, map));
            }
        }
        intersections = tiles;
    }

    public List<Tile> getIntersections() {
        return intersections;
    }
}
