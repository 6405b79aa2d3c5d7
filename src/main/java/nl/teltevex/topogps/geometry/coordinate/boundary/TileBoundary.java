package nl.teltevex.topogps.geometry.coordinate.boundary;

import android.content.res.AssetManager;
import android.support.annotation.NonNull;

import com.jalralio.tileview.tiles.Tile;

import java.io.File;
import java.util.ArrayList;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.rect.DBRect;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.MapSelector;

/**
 * Decides per map which tiles fall inside the loaded col/row polygons, with one list of polygons
 * per zoom level.
 */
public class TileBoundary {

    @NonNull
    public final MapID mapID;
    /**
     * For each zoomLevel a number of Boundaries in col/row points.
     */
    @NonNull
    private ArrayList<ArrayList<Boundary>> allLevelBoundaries;
    private int numberOfZoomLevels = 0;

    /**
     * If loading fails, the loader returns an empty list. Every level then counts as not found,
     * and all tiles are allowed.
     */
    public TileBoundary(@NonNull AssetManager assets, @NonNull MapID mapID) {
        this.mapID = mapID;
        BaseMap map = MapSelector.getMapWithID(mapID);
        numberOfZoomLevels = map.getLayerParameters().numberOfZoomLevels;
        allLevelBoundaries = TileBoundaryLoader.load(assets, mapID);
    }

    /**
     * Same result as the asset constructor. Loading and reading the zoom level count are
     * independent, so their order does not matter.
     */
    public TileBoundary(@NonNull File ioFile, @NonNull MapID mapID) {
        this.mapID = mapID;
        allLevelBoundaries = TileBoundaryLoader.load(ioFile, mapID);
        BaseMap map = MapSelector.getMapWithID(mapID);
        numberOfZoomLevels = map.getLayerParameters().numberOfZoomLevels;
    }

    /**
     * A tile counts as inside when its centre lies within any polygon of its level. A level that
     * is present but holds no polygons puts every tile outside.
     */
    public boolean containsTile(@NonNull Tile t) {
        if (t.getLevel() >= allLevelBoundaries.size()) {
            // Level not found: take no risk and allow all
            return true;
        }
        ArrayList<Boundary> boundaries = allLevelBoundaries.get(t.getLevel());
        // The tile at col 3, row 7 is tested at (3.5, 7.5), so a polygon that only grazes the tile
        // edge does not include it.
        DBPoint tileCentre = new DBPoint(t.getCol() + 0.5, t.getRow() + 0.5);
        for (Boundary b: boundaries) {
            if (b.liesWithinBoundary(tileCentre)) {
                return true;
            }
        }
        return false;
    }

    /**
     *  What is the total number of tiles that actually are within the rect? We assume a boundary that
     *  might have a variable line thickness, so we cannot test the center of the tiles.
     */
    public int totalNumberOfTilesInColRowRect(@NonNull DBRect r) {
        int totalTiles = 0;
        // Levels come from the map's parameters, not from the loaded list. A level missing from
        // the list counts its whole expanded rect.
        for (int level = 0 ; level < numberOfZoomLevels; level++) {
            totalTiles += totalNumberOfTilesInColRowRectAtLevel(r, level);
        }
        return totalTiles;
    }

    /*
     * What is the total number of tiles within the rect at given zoomLevel? We assume a boundary that
     * might have a variable line thickness, so we cannot test the center of the tiles.
     */
    public int totalNumberOfTilesInColRowRectAtLevel(DBRect r, int level) {
        // r is defined in tiles of max level, so scale tiles to the current level
        int s = (1 << level);

        // Example: at level 2, s = 4, so r.left 4 and r.right 12 become columns 1 to 3, which is 2
        // columns.
        try {
            // we expand the rect to full tiles (might be big, but is fast):
            int extLeft = (int) Math.floor(r.left / s);
            int extRight = (int) Math.ceil(r.right / s);
            int extTop = (int) Math.floor(r.top / s);
            int extBottom = (int) Math.ceil(r.bottom / s);
            DBRect tRect = new DBRect(extLeft, extTop, extRight, extBottom);
            // the simple number of tiles in the expanded rect:
            int numberOfTilesInExtendedRect = (extRight - extLeft) * (extBottom - extTop);


            // we must now extract the total boundary length at given level:
            if (level >= allLevelBoundaries.size()) {
                // level not found: take no risk and allow all
                return numberOfTilesInExtendedRect;
            }
            ArrayList<Boundary> boundaries = allLevelBoundaries.get(level);
            // Adding the rect size before % keeps a small negative total non-negative: 12 tiles
            // with crossTimes -3 give 9. A zero-size rect makes % throw ArithmeticException, which
            // the catch below turns into 0.
            int crossTimes = 0;
            for (Boundary b : boundaries) {
                // Each boundary's line integral is rounded on its own before the sum.
                int tcBoundLength = (int) Math.round(b.lineIntegrateInRect(tRect));
                crossTimes += tcBoundLength;
            }
            // the number of tiles that are within the actual boundary:
            // result between 0 and numberTilesInExtendedRect:
            int numberOfTilesInBoundary = (numberOfTilesInExtendedRect + crossTimes) % numberOfTilesInExtendedRect;

            // corner case: either no tiles or all tiles are within the boundary
            if (numberOfTilesInBoundary == 0) {
                // A total of 0 modulo the rect size, for example crossTimes equal to 12 for 12
                // tiles, cannot tell empty from full. One point inside the top-left tile decides:
                // if it lies inside any polygon, all tiles count.
                DBPoint p = new DBPoint(extLeft + 0.25, extTop + 0.25);
                // and test for interior/exterior:
                for (Boundary b : boundaries) {
                    if (b.liesWithinBoundary(p)) {
                        // containing boundary found: all tiles are in boundary!
                        return numberOfTilesInExtendedRect;
                    }
                }
            }
            return numberOfTilesInBoundary;
        } catch (Exception e) {
            // e.g. an empty extended rect: count no tiles
            return 0;
        }
    }
}
