/*
 * Tests TileCache, the database of cached tiles, in a tiles-test directory under the app's files
 * dir that each test opens and closes afterwards. Tiles come from a helper that sets their file
 * size, are written with updateTile or updateTiles, and are read back as TileEntity rows that turn
 * back into Tiles of the same map. Tests check that rows are keyed per tile and map, that sizes
 * add up per map and overall, and how rows are marked for update by rectangle, level range and
 * date.
 */
package nl.teltevex.topogps.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalralio.tileview.tiles.Tile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tile database: one row per tile key, and the marking of outdated tiles by rectangle and level. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TileCacheRulesTest {

    private final BaseMap map = MapSelector.getMapWithID(0);
    private TileCache tileCache;

    @Before
    public void open() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tiles-test");
        tileCache = new TileCache(RuntimeEnvironment.getApplication(), dir.getPath());
        assertTrue(tileCache.isOpen());
        // The database file must exist in that directory as soon as the cache is open.
        assertTrue(new File(dir, TileSQLiteHelper.DATABASE_NAME).exists());
    }

    @After
    public void close() {
        tileCache.close();
    }

    /**
     * Builds a tile with the given file size, which the size totals below add up.
     */
    private static Tile tile(BaseMap map, int col, int row, int level, int size) {
        Tile tile = new Tile(col, row, level, map);
        tile.setFileSize(size);
        return tile;
    }

    @Test
    public void oneRowPerTileKeyAndTheRowLeadsBackToTheSameFile() {
        Tile tile = tile(map, 242, 562, 0, 100);
        assertTrue(tileCache.updateTile(tile, true));
        // Same key as the first call with size 150: the row is replaced, not added, so map 0
        // totals 150 + 70.
        assertTrue(tileCache.updateTile(tile(map, 242, 562, 0, 150), true));
        assertTrue(tileCache.updateTile(tile(map, 121, 281, 1, 70), true));
        // The same col, row and level on map 2 is a separate row, counted only in the overall
        // size.
        assertTrue(tileCache.updateTile(tile(MapSelector.getMapWithID(2), 242, 562, 0, 30), true));

        List<TileEntity> rows = tileCache.getAllTileEntities();
        assertEquals(3, rows.size());
        assertEquals(150 + 70, tileCache.currentCacheSizeOfMapWithID(0));
        assertEquals(150 + 70 + 30, tileCache.currentCacheSize());

        TileEntity first = rows.get(0);
        // The first row belongs to the first tile; its X and mapScale come from the map's own
        // conversions at level 0.
        assertEquals(map.tileColToMapX(0, 242, 562), first.X);
        assertEquals(map.tileLevelToMapScale(0), first.mapScale);
        Tile back = new Tile(first, map);
        // A Tile rebuilt from the row equals the original and gives the same local file name under
        // the same base path.
        assertEquals(tile, back);
        assertEquals(tile.getLocalFileName("/base"), back.getLocalFileName("/base"));

        assertTrue(tileCache.removeTile(tile));
        // A second removal of the same tile reports false, and map 0 keeps only the 70 of the
        // level-1 tile.
        assertFalse(tileCache.removeTile(tile));
        assertEquals(70, tileCache.currentCacheSizeOfMapWithID(0));
    }

    @Test
    public void marksOutdatedTilesInsideTheRectangleAtTheGivenLevelsOnly() {
        // xy rect of level-0 tiles 240..243 x 560..563 (400 px tiles)
        DBRect xyRect = new DBRect(240 * 400, 560 * 400, 243 * 400 + 399, 563 * 400 + 399);
        ArrayList<Tile> tiles = new ArrayList<>(Arrays.asList(
                tile(map, 241, 561, 0, 1),   // inside, level 0
                tile(map, 244, 561, 0, 1),   // right of the rect
                tile(map, 120, 280, 1, 1),   // inside, level 1
                tile(map, 60, 140, 2, 1)));  // inside, level 2: not in the levels
        assertTrue(tileCache.updateTiles(tiles, true));

        Date yesterday = new Date(System.currentTimeMillis() - 24 * 3600 * 1000L);
        // Levels 0 and 1 are the range, so the level-2 tile stays unmarked in every call.
        assertTrue(tileCache.markToBeUpdatedInXYRect(xyRect, 0, 1, yesterday, map));
        assertEquals(new HashSet<String>(), marked());   // downloaded after the update date

        Date tomorrow = new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);
        // With tomorrow as the date every row counts as older, so only the rect and levels decide:
        // col 244 and the level-2 tile stay unmarked.
        assertTrue(tileCache.markToBeUpdatedInXYRect(xyRect, 0, 1, tomorrow, map));
        assertEquals(new HashSet<>(Arrays.asList("241/561/0", "120/280/1")), marked());

        // a fresh download clears the mark
        assertTrue(tileCache.updateTile(tile(map, 241, 561, 0, 1), true));
        assertEquals(new HashSet<>(Arrays.asList("120/280/1")), marked());

        // Marks all 4 rows, including the tile right of the rect and the level-2 one.
        assertTrue(tileCache.markAllToBeUpdated(0));
        assertEquals(4, marked().size());
    }

    /**
     * Keys col/row/level of rows whose toBeUpdated flag is non-zero, rebuilt through Tile to
     * compare with the strings above.
     */
    private Set<String> marked() {
        Set<String> result = new HashSet<>();
        for (TileEntity entity : tileCache.getAllTileEntities()) {
            if (entity.toBeUpdated != 0) {
                Tile t = new Tile(entity, map);
                result.add(t.getCol() + "/" + t.getRow() + "/" + t.getLevel());
            }
        }
        return result;
    }
}
