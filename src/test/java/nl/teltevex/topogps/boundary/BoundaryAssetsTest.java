package nl.teltevex.topogps.boundary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetManager;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.coordinate.DBPoint;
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

    private static AssetManager assets() {
        return RuntimeEnvironment.getApplication().getAssets();
    }

    @Test
    public void mapsWithoutTileBoundariesHaveEveryTile() {
        TileBoundary boundary = new TileBoundary(assets());
        BaseMap osm = new MapQuest_OSM(2, true);
        boundary.setMap(osm);
        assertTrue(boundary.containsTile(new Tile(0, 0, 0, osm)));
        assertTrue(boundary.containsTile(new Tile(123456, 654321, 3, osm)));
    }

    @Test
    public void tileBoundariesKeepTheDutchMapToTheNetherlands() {
        TileBoundary boundary = new TileBoundary(assets());
        BaseMap nl = MapSelector.getMapWithID(0);
        boundary.setMap(nl);
        // Amsterdam (RD 121000, 487000) lies in level 0 tile (242, 562); RD (20000, 600000) in the
        // North Sea in tile (40, 336).
        DBPoint amsterdam = nl.rd2xy(new DBPoint(121000, 487000));
        assertEquals(242, (int) (amsterdam.x / nl.tileWidth));
        assertEquals(562, (int) (amsterdam.y / nl.tileHeight));
        for (int level = 0; level < 3; level++) {
            assertTrue(boundary.containsTile(new Tile(242 >> level, 562 >> level, level, nl)));
            assertFalse(boundary.containsTile(new Tile(40 >> level, 336 >> level, level, nl)));
        }
        // The file lists levels 0 to 2 only: from level 3 on every tile is there.
        assertTrue(boundary.containsTile(new Tile(40 >> 3, 336 >> 3, 3, nl)));
    }

    private static HashMap<Integer, ArrayList<FastBoundary>> mapBoundaries() {
        HashMap<Integer, ArrayList<FastBoundary>> all = new HashMap<>();
        new MapBoundariesImporter(all).importMapBoundariesFile(assets(), "mapboundaries.xml");
        return all;
    }

    private static boolean covers(HashMap<Integer, ArrayList<FastBoundary>> all, int mapID, double lat, double lon) {
        for (FastBoundary fb : all.get(mapID)) {
            if (fb.liesWithinBoundary(new DBPoint(lat, lon))) return true;
        }
        return false;
    }

    @Test
    public void eachDetailedMapCoversItsOwnCountryOnly() {
        HashMap<Integer, ArrayList<FastBoundary>> all = mapBoundaries();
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
        for (int mapID : all.keySet()) {
            assertFalse(covers(all, mapID, 40.7680, -73.9776)); // New York: world map only
        }
    }
}
