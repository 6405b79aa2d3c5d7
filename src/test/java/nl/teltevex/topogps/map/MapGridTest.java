/*
 * Checks the projection and tile arithmetic of several map classes. It covers national-grid
 * offsets, the mapping between view tiles and the maps' own tiles, map scale against tile level,
 * parent tiles and super tiles, tile file names and URLs, and whether points fall inside the
 * for-sale tables. xy turns a WGS84 point into a map's pixel coordinates through Coordinate.
 * assertForSale joins one for-sale table onto a BoughtTable of the map before testing a point.
 */
package nl.teltevex.topogps.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;

import com.jalralio.tileview.tiles.Tile;

import java.io.File;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.purchase.ForSaleTableData.ForSaleTableDataBE;
import nl.teltevex.topogps.purchase.ForSaleTableData.ForSaleTableDataDE_BY;
import nl.teltevex.topogps.purchase.ForSaleTableData.ForSaleTableDataDE_NRW;
import nl.teltevex.topogps.purchase.ForSaleTableData.ForSaleTableDataFR;
import nl.teltevex.topogps.purchase.ForSaleTableData.ForSaleTableDataGB;
import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tile grids of the maps: view tiles against the maps' own tiles, levels against scales. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapGridTest {

    private static DBPoint xy(BaseMap map, double lat, double lon) {
        // The map must be set before wgs2xy, because the projection used depends on it.
        Coordinate coordinate = new Coordinate();
        coordinate.setMap(map);
        return coordinate.wgs2xy(new DBPoint(lat, lon));
    }

    @Test
    public void nationalGridOffsetLiesOnTheCoarsestTiles() {
        // 400 px tiles of 3.175 m are 1270 m; level 10 tiles are 1300480 m, so the corner
        // (-100, 8000000) becomes (-1300480, 9103360).
        BaseMapStandard no = new NO_Topo(11, true);
        DBPoint corner = no.xy2rd(new DBPoint(0, 0));
        assertEquals(-1300480, corner.x, 1e-6);
        assertEquals(9103360, corner.y, 1e-6);
        // 700000 east of the corner at -1300480 is 2000480 m, divided by 3.175 m per pixel. y
        // counts downward from the corner's 9103360.
        DBPoint p = no.rd2xy(new DBPoint(700000, 6600000));
        assertEquals((700000 + 1300480) / 3.175, p.x, 1e-6);
        assertEquals((9103360 - 6600000) / 3.175, p.y, 1e-6);
        // Converting back returns the northing, so rd2xy and xy2rd undo each other.
        assertEquals(6600000, no.xy2rd(p).y, 1e-6);
    }

    @Test
    public void mapTilesCountEastAndNorthFromTheProjectionOrigin() {
        BaseMap no = new NO_Topo(11, true);
        // The corner is 1024 tiles of 1270 m west and 7168 north of the origin: level 0 row 0 is
        // map tile Y 7167, col 3 is X -1021; at level 4 (16 times larger) row 10 is Y 448 - 1 - 10.
        Tile tile = new Tile(3, 0, 0, no);
        assertEquals(-1021, tile.getX());
        assertEquals(7167, tile.getY());
        assertEquals(0, tile.getMapScale());
        // At level 4 the 1024 tiles west become 64, so column 5 is X -64 + 5 = -59. The two calls
        // below map back to row and column.
        Tile coarse = new Tile(5, 10, 4, no);
        assertEquals(4, coarse.getMapScale());
        assertEquals(437, coarse.getY());
        assertEquals(-59, coarse.getX());
        assertEquals(10, no.mapYToTileRow(4, -59, 437));
        assertEquals(5, no.mapXToTileCol(4, -59, 437));
        // A tile of the cache database comes back as the same view tile.
        assertEquals(coarse, new Tile(new nl.teltevex.topogps.database.TileEntity(coarse), no));
    }

    @Test
    public void selectorBuildsRegionsOnTheirParentMap() {
        for (int id : new int[] {0, 2, 5, 6, 7, 8, 10, 11, 12, 13, 14}) {
            // Each whole-map id gives back a map with that same id.
            assertEquals(id, MapSelector.getMapWithID(id).getMapID());
        }
        // The regions of Germany are parts of map 14: their descriptions come from it.
        assertEquals(14, MapSelector.getMapWithID(1401).getMapID());
        BaseMapDescription bavaria = MapSelector.getMapDescriptionWithID(1405);
        assertEquals(1405, bavaria.getMapID());
        assertEquals(14, bavaria.getParentMapID());
        assertFalse(bavaria.allowScreenshot);
        // The parent lists 1402 among its regions, while map 0 has no sub-maps.
        assertTrue(MapSelector.getMapWithID(14).doesContainMapID(1402));
        assertEquals(0, MapSelector.getMapWithID(0).getSubMapIDs().length);
    }

    @Test
    public void dutchMapScaleDoublesPerLevel() {
        BaseMap nl = MapSelector.getMapWithID(0);
        assertEquals(16, nl.tileLevelToMapScale(4));
        // 12 lies between the scales 8 and 16 of levels 3 and 4, and it gives level 4.
        assertEquals(4, nl.mapScaleToTileLevel(12));
        assertEquals("png", nl.extensionForScale(16));
        assertEquals("jpg", nl.extensionForScale(8));
        // The corner (0, 650000) lies on the 128 km tiles of level 8: 768000 north.
        assertEquals(768000, nl.xy2rd(new DBPoint(0, 0)).y, 1e-6);
        Tile tile = new Tile(5, 10, 4, nl);
        assertEquals(16, tile.getMapScale());
        // 768000 m over level-4 tiles of 8000 m (128 km / 16) is 96 rows, counted down from the
        // top.
        assertEquals(96 - 1 - 10, tile.getY());
        assertEquals(10, nl.mapYToTileRow(16, 5, 85));
    }

    @Test
    public void webMercatorScaleIsTheZoomOfTheLevel() {
        BaseMap osm = new MapQuest_OSM(2, true);
        Tile tile = new Tile(100, 200, 5, osm);
        // Level 0 is zoom 17, so level 5 gives zoom 17 - 5 = 12, while x is kept as it is.
        assertEquals(12, tile.getMapScale());
        assertEquals(100, tile.getX());
        assertEquals(String.join(File.separator, "base", "mq-osm3", "12", "100", "200.png"), tile.getLocalFileName("base"));
        // Amsterdam at zoom 17 lies in OSM tile (67317, 43073); at level 0 one map unit is one pixel of 256.
        DBPoint p = xy(osm, 52.3731, 4.8922);
        // Dividing pixels by the 256 px tile size gives the zoom-17 tile index.
        assertEquals(67317, (int) (p.x / osm.tileWidth));
        assertEquals(43073, (int) (p.y / osm.tileHeight));
    }

    @Test
    public void superTilesAndTheirCrops() {
        BaseMap osm = new MapQuest_OSM(2, true);
        Tile tile = new Tile(5, 7, 0, osm);
        // Two levels up, each tile covers 4 x 4, so (5, 7) falls in (1, 1); one level up it covers
        // 2 x 2, which gives (2, 3).
        Tile superTile = osm.superTileOfTile(tile, 2);
        assertEquals(new Tile(1, 1, 2, osm), superTile);
        assertEquals(new Tile(2, 3, 1, osm), osm.parentTileOfTile(tile));
        // (5 - 4) * 256 / 4 = 64 and (7 - 4) * 256 / 4 = 192.
        assertEquals(new Point(64, 192), osm.positionOfTileInLargeTile(tile, superTile));
        assertEquals(2, osm.maxResizeLevel(0));
        assertEquals(16, osm.maxResizeLevel(15));
    }

    @Test
    public void tilesForSaleLieWhereTheirCountriesAre() {
        assertForSale(new DE_Topo(14, true), 50.9375, 6.9603, true, "de_nrw");   // Cologne
        assertForSale(new DE_Topo(14, true), 48.1372, 11.5756, true, "de_by");   // Munich
        assertForSale(new DE_Topo(14, true), 48.1372, 11.5756, false, "de_nrw");
        assertForSale(new FR_Topo(6, true), 48.8566, 2.3522, true, "fr");        // Paris
        assertForSale(new GB_Topo(12, true), 51.5007, -0.1246, true, "gb");      // London
        assertForSale(new GB_Topo(12, true), 57.4778, -4.2247, true, "gb");      // Inverness
        assertForSale(new BE_Topo(7, true), 50.8467, 4.3525, true, "be");        // Brussels
        assertForSale(new BE_Topo(7, true), 50.4669, 4.8675, true, "be");        // Namur
        assertForSale(new BE_Topo(7, true), 51.9244, 4.4777, false, "be");       // Rotterdam
    }

    private static void assertForSale(BaseMap map, double lat, double lon, boolean expected, String table) {
        BoughtTable forSale = new BoughtTable(map);
        // table picks which for-sale data is joined, and any name other than the four listed falls
        // back to the Belgian table.
        switch (table) {
            case "de_nrw": ForSaleTableDataDE_NRW.joinForSaleTable(forSale); break;
            case "de_by":  ForSaleTableDataDE_BY.joinForSaleTable(forSale); break;
            case "fr":     ForSaleTableDataFR.joinForSaleTable(forSale); break;
            case "gb":     ForSaleTableDataGB.joinForSaleTable(forSale); break;
            default:       ForSaleTableDataBE.joinForSaleTable(forSale); break;
        }
        // The failure message names the table and the point.
        assertEquals(table + " " + lat + " " + lon, expected, forSale.containsPoint(xy(map, lat, lon)));
    }

    @Test
    public void tileFilesOfNationalMapsHaveEncodedNames() {
        BaseMap se = new SE_Topo(13, true);
        Tile tile = new Tile(10, 20, 3, se);
        String name = tile.getLocalFileName("base");
        assertTrue(name.startsWith("base" + File.separator + "se-topo" + File.separator + "3/"));
        // The directory is a prefix of the file name, and the tile's X does not appear as a path
        // part of that name.
        assertTrue(name.startsWith(tile.getLocalFileDirectory("base")));
        assertFalse(name.contains("/" + tile.getX() + "/"));
        // The server keeps the same names; scale 4 is a jpg.
        assertTrue(tile.getURL().startsWith("https://tiles-se.maptiles.example/se-topo/v1/3/"));
        assertTrue(new Tile(1, 1, 4, se).getURL().endsWith(".jpg"));
    }
}
