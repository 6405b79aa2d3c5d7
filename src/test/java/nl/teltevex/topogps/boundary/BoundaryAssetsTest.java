/*
 * Checks the boundary assets through the program's own readers. TileBoundary, given the asset
 * manager and then a map, answers whether a tile exists and counts the tiles of a column/row
 * rectangle. MapBoundariesImporter fills a table of FastBoundary outlines keyed by map ID, which
 * decide whether a latitude/longitude lies in a map. The tile test turns WGS points into map
 * pixels with Coordinate, then into tile columns and rows, and compares the boundary's own count
 * with a count made tile by tile over the same rectangle on every zoom level.
 */
package nl.teltevex.topogps.boundary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetManager;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapBoundariesImporter;
import nl.teltevex.topogps.map.MapQuest_OSM;
import nl.teltevex.topogps.map.MapSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The boundary assets as the program reads them: which tiles a map has, which maps cover a point. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoundaryAssetsTest {

    /**
     * Each call reads the assets of the Robolectric application, so every reader in these tests
     * gets the project's assets.
     */
    private static AssetManager assets() {
        return RuntimeEnvironment.getApplication().getAssets();
    }

    @Test
    public void mapsWithoutTileBoundariesHaveEveryTile() {
        // setMap has to come before containsTile; the boundary answers for the map it was last
        // given.
        TileBoundary boundary = new TileBoundary(assets());
        BaseMap osm = new MapQuest_OSM(2, true);
        boundary.setMap(osm);
        // A map without tile boundaries is expected to accept any tile, even columns and rows as
        // far out as 123456 and 654321 on level 3.
        assertTrue(boundary.containsTile(new Tile(0, 0, 0, osm)));
        assertTrue(boundary.containsTile(new Tile(123456, 654321, 3, osm)));
    }

    @Test
    public void tileBoundariesKeepEachRegionalMapToItsCoverage() {
        // per map: a place it covers, one outside it
        double[][] places = {
                {0, 52.37, 4.89, 51.22, 4.40},       // Amsterdam; Antwerp
                {5, -41.29, 174.78, -41.0, 177.5},   // Wellington; the Pacific east of it
                {6, 45.76, 4.84, 46.95, 7.45},       // Lyon; Bern
                {7, 50.85, 4.35, 51.92, 4.48},       // Brussels; Rotterdam
                {8, 55.68, 12.57, 53.55, 10.00},     // Copenhagen; Hamburg
                {10, 60.17, 24.94, 59.44, 24.75},    // Helsinki; Tallinn
                {11, 59.91, 10.75, 59.33, 18.07},    // Oslo; Stockholm
                {12, 51.50, -0.12, 53.35, -6.26},    // London; Dublin
                {13, 59.33, 18.07, 59.91, 10.75},    // Stockholm; Oslo
                {14, 48.14, 11.58, 50.11, 8.68}};    // Munich; Frankfurt, in a region the map hasn't
        // Each row holds a map ID, then the latitude and longitude of a covered place, then those
        // of a place outside it.
        for (double[] p : places) {
            BaseMap map = MapSelector.getMapWithID((int) p[0]);
            TileBoundary boundary = new TileBoundary(assets());
            boundary.setMap(map);
            Coordinate coordinate = new Coordinate();
            coordinate.setMap(map);
            // DBPoint is built latitude first; wgs2xy gives the pixel position in the projection
            // of the map set on the coordinate.
            DBPoint in = coordinate.wgs2xy(new DBPoint(p[1], p[2]));
            DBPoint out = coordinate.wgs2xy(new DBPoint(p[3], p[4]));
            // Level-0 tile units that hold both places: floor of the smaller pixel value over the
            // tile size, ceil of the larger; with 400-pixel tiles, x values 1000 and 2500 give
            // left 2 and right 7 (ceil of 6.25).
            DBRect rect = new DBRect(Math.floor(Math.min(in.x, out.x) / map.tileWidth), Math.floor(Math.min(in.y, out.y) / map.tileHeight),
                    Math.ceil(Math.max(in.x, out.x) / map.tileWidth), Math.ceil(Math.max(in.y, out.y) / map.tileHeight));
            // The outside place is checked on level 0 only.
            assertFalse(map.getMapID() + "", boundary.containsTile(tileOf(map, out, 0)));
            int count = 0;
            for (int level = 0; level < map.numberOfZoomLevels; level++) {
                // The covered place must have a tile on every zoom level, not just the most
                // detailed one.
                assertTrue(map.getMapID() + "/" + level, boundary.containsTile(tileOf(map, in, level)));
                // the cache counts the tiles of the rectangle that lie within the outline
                int scale = 1 << level;
                // A level-L tile spans 2^L level-0 tiles per side, so the rectangle is divided by
                // scale, the start floored and the end ceiled as an exclusive bound; left 2 and
                // right 7 on level 1 give columns 1, 2 and 3 (ceil of 3.5 is 4).
                for (int col = (int) Math.floor(rect.left / scale); col < Math.ceil(rect.right / scale); col++) {
                    for (int row = (int) Math.floor(rect.top / scale); row < Math.ceil(rect.bottom / scale); row++) {
                        if (boundary.containsTile(new Tile(col, row, level, map))) count++;
                    }
                }
            }
            // The count runs over all levels, so the boundary's rectangle count is expected to sum
            // every zoom level too.
            assertEquals(map.getMapID() + "", count, boundary.totalNumberOfTilesInColRowRect(rect));
        }
    }

    private static Tile tileOf(BaseMap map, DBPoint xy, int level) {
        // Floor of pixel over tile size gives the level-0 column or row, and each shift halves it
        // once per level: column 241 on level 2 is 60.
        return new Tile((int) Math.floor(xy.x / map.tileWidth) >> level, (int) Math.floor(xy.y / map.tileHeight) >> level, level, map);
    }

    private static HashMap<Integer, ArrayList<FastBoundary>> mapBoundaries() {
        HashMap<Integer, ArrayList<FastBoundary>> all = new HashMap<>();
        // The importer is handed the table to fill; the test reads the table after the call.
        new MapBoundariesImporter(all).importMapBoundariesFile(assets(), "mapboundaries.xml");
        return all;
    }

    private static boolean covers(HashMap<Integer, ArrayList<FastBoundary>> all, int mapID, double lat, double lon) {
        // all.get gives null for an ID not in the table, so only IDs read from the file may be
        // asked here.
        for (FastBoundary fb : all.get(mapID)) {
            if (fb.liesWithinBoundary(new DBPoint(lat, lon))) return true;
        }
        return false;
    }

    @Test
    public void eachDetailedMapCoversItsOwnCountryOnly() {
        HashMap<Integer, ArrayList<FastBoundary>> all = mapBoundaries();
        // Thirteen map IDs, including 1401 and 1405 next to the small IDs used above.
        assertEquals(13, all.size());
        assertTrue(covers(all, 0, 52.3731, 4.8922));      // Amsterdam
        assertFalse(covers(all, 0, 50.8467, 4.3525));     // Brussels
        assertTrue(covers(all, 7, 50.8467, 4.3525));
        assertTrue(covers(all, 6, 48.8566, 2.3522));      // Paris
        assertTrue(covers(all, 6, 42.6977, 9.4508));      // Bastia, Corsica
        assertTrue(covers(all, 12, 51.5007, -0.1246));    // London
        assertTrue(covers(all, 12, 60.1550, -1.1450));    // Lerwick, Shetland
        assertFalse(covers(all, 12, 53.3498, -6.2603));   // Dublin
        assertTrue(covers(all, 1401, 50.9375, 6.9603));   // Cologne
        assertTrue(covers(all, 1405, 48.1372, 11.5756));  // Munich
        assertFalse(covers(all, 1401, 48.1372, 11.5756));
        assertTrue(covers(all, 13, 59.3293, 18.0686));    // Stockholm
        assertTrue(covers(all, 11, 59.9139, 10.7522));    // Oslo
        assertTrue(covers(all, 10, 60.1699, 24.9384));    // Helsinki
        assertTrue(covers(all, 8, 55.6761, 12.5683));     // Copenhagen
        assertTrue(covers(all, 5, -41.2865, 174.7762));   // Wellington
        // Every ID read from the file is checked against a point that no detailed map covers.
        for (int mapID : all.keySet()) {
            assertFalse(covers(all, mapID, 40.7680, -73.9776)); // New York: world map only
        }
    }
}
