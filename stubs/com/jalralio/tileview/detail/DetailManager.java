/*
 * Stand-in for com.jalralio.tileview.detail.DetailManager of the tiled map view library (not served
 * by any registry). Written from its callers (MapScrollView, layers/*, paths/*).
 */
package com.jalralio.tileview.detail;

import android.graphics.Rect;

import com.jalralio.tileview.tiles.selector.TileSetSelector;
import com.jalralio.tileview.tiles.selector.TileSetSelectorClosest;

import java.util.LinkedHashSet;

import nl.teltevex.topogps.map.BaseMap;

/**
 * Keeps the detail levels, the current scale and the visible rectangle (in scaled pixels), and
 * picks the level for the scale through the tile set selector.
 */
public class DetailManager {

    private DetailLevelSet detailLevels = new DetailLevelSet();
    private LinkedHashSet<DetailLevelEventListener> listeners = new LinkedHashSet<DetailLevelEventListener>();
    private TileSetSelector tileSetSelector = new TileSetSelectorClosest();
    private DetailLevelPatternParser detailLevelPatternParser;
    private DetailLevel currentDetailLevel;
    private double scale = 1;
    private boolean locked;
    private int padding;
    private Rect viewport = new Rect();
    private Rect computedViewport = new Rect();
    private int width;
    private int height;

    public void addDetailLevel(BaseMap map, float scale, int zoomLevel) {
        detailLevels.add(new DetailLevel(this, map, scale, zoomLevel));
        if (!locked) {
            currentDetailLevel = tileSetSelector.find(this.scale, detailLevels);
        }
    }

    public void resetDetailLevels() {
        detailLevels.clear();
        currentDetailLevel = null;
    }

    public void setTileSetSelector(TileSetSelector tileSetSelector) {
        this.tileSetSelector = tileSetSelector;
    }

    public TileSetSelector getTileSetSelector() {
        return tileSetSelector;
    }

    public void setTileSetSelectorScaleMultiplier(double scaleMultiplier) {
        if (tileSetSelector instanceof TileSetSelectorClosest) {
            ((TileSetSelectorClosest) tileSetSelector).setScaleMultiplier(scaleMultiplier);
        }
    }

    public void setDetailLevelPatternParser(DetailLevelPatternParser detailLevelPatternParser) {
        this.detailLevelPatternParser = detailLevelPatternParser;
    }

    /**
     * Picks the level for the new scale unless the level is locked, and tells the listeners.
     */
    public void setScale(double scale) {
        this.scale = scale;
        if (!locked) {
            DetailLevel level = tileSetSelector.find(scale, detailLevels);
            if (level != currentDetailLevel) {
                currentDetailLevel = level;
                for (DetailLevelEventListener listener : listeners) {
                    listener.onDetailLevelChanged();
                }
            }
        }
        for (DetailLevelEventListener listener : listeners) {
            listener.onDetailScaleChanged(scale);
        }
    }

    public double getScale() {
        return scale;
    }

    public void lockDetailLevel() {
        locked = true;
    }

    public void unlockDetailLevel() {
        locked = false;
        setScale(scale);
    }

    public DetailLevel getCurrentDetailLevel() {
        return currentDetailLevel;
    }

    public double getCurrentDetailLevelScale() {
        return currentDetailLevel == null ? 1 : currentDetailLevel.getScale();
    }

    public int getZoomLevel() {
        return currentDetailLevel == null ? 0 : currentDetailLevel.getZoomLevel();
    }

    public void updateViewport(int left, int top, int right, int bottom) {
        viewport.set(left, top, right, bottom);
        updateComputedViewport();
    }

    public Rect getViewport() {
        return viewport;
    }

    /**
     * The viewport grown by the padding on every side.
     */
    Rect getComputedViewport() {
        return computedViewport;
    }

    public void setPadding(int padding) {
        this.padding = padding;
        updateComputedViewport();
    }

    private void updateComputedViewport() {
        computedViewport.set(viewport.left - padding, viewport.top - padding, viewport.right + padding, viewport.bottom + padding);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void addDetailLevelEventListener(DetailLevelEventListener listener) {
        listeners.add(listener);
    }
}
