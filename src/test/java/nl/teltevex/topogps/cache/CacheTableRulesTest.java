/*
 * Checks CacheTable, a per-level record of which tiles are cached, and CacheInfo, which turns tile
 * counts into percentages and work left to do. Tests fill a CacheTable with switchOn calls by
 * column, row and level, then query it by rectangle or copy it to drive an export iteration.
 * CacheInfo's public count fields are set directly before its derived methods are checked.
 */
package nl.teltevex.topogps.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalralio.tileview.tiles.Tile;

import java.util.HashSet;
import java.util.Set;

import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The bit table of cached tiles per level, and the percentages shown for the visible area. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheTableRulesTest {

    /**
     * Map with ID 0; each test builds its tables, tiles and CacheInfo on this one instance.
     */
    private final BaseMap map = MapSelector.getMapWithID(0);

    @Test
    public void countsCachedTilesPerLevelAcrossGroups() {
        CacheTable table = new CacheTable(map);
        table.switchOn(5, 7, 0);
        table.switchOn(40, 33, 0);   // another 32x32 group
        table.switchOn(2, 3, 1);
        table.switchOn(2, 3, 1);     // twice counts once
        table.switchOff(9, 9, 0);    // never on: no effect

        assertTrue(table.isSwitchedOn(40, 33, 0));
        assertFalse(table.isSwitchedOn(41, 33, 0));
        assertFalse(table.isSwitchedOn(5, 7, 1));

        DBRect rect = new DBRect(0, 0, 47, 39);
        // The count of 3 takes in the level-1 tile (2,3) as well as both level-0 tiles.
        assertEquals(3, table.numberOfCachedTilesInRect(rect, 0));
        assertEquals(2, table.numberOfCachedTilesUntilCurrentLevel());
        // the rect's edges cut the tiles off
        assertEquals(1, table.numberOfCachedTilesInRect(new DBRect(6, 0, 47, 39), 0));

        // switchOffTile takes a Tile rather than coordinates; clearing (40,33,0) lowers the
        // whole-rect count from 3 to 2.
        table.switchOffTile(new Tile(40, 33, 0, map));
        assertEquals(2, table.numberOfCachedTilesInRect(rect, 0));
    }

    @Test
    public void exportGivesEveryUncachedTileOfTheRectOnce() {
        CacheTable cached = new CacheTable(map);
        cached.switchOn(1, 0, 0);
        cached.switchOn(0, 0, 3);
        // The copy starts from the cached table's bits, which is how the two cached tiles are left
        // out of the export below.
        CacheTable export = new CacheTable(cached);
        // level 0: 4x2 tiles, level 1: 2x1, levels 2..8: one tile each; two of them are cached
        export.setupExportTilesInRect(new DBRect(0, 0, 3, 1), false);
        Set<String> seen = new HashSet<>();
        Tile tile;
        // exportNextTile returns null once the iteration set up above is done; HashSet.add returns
        // false on a repeat, so any tile given twice fails the assertion.
        while ((tile = export.exportNextTile()) != null) {
            assertTrue(tile.toString(), seen.add(tile.getCol() + "/" + tile.getRow() + "/" + tile.getLevel()));
        }
        // 8 tiles at level 0, 2 at level 1 and 7 single tiles for levels 2..8, minus the 2 cached
        // ones, gives 15.
        assertEquals(8 + 2 + 7 - 2, seen.size());
        assertFalse(seen.contains("1/0/0"));
        assertFalse(seen.contains("0/0/3"));
        // the copy is independent of the table it was made from
        assertFalse(cached.isSwitchedOn(0, 0, 0));
    }

    @Test
    public void percentagesAreCappedAndAreaWithoutTilesCountsAsEmptyOrFull() {
        // A no-op listener, since only the counting methods are checked.
        CacheInfoListener listener = info -> { };
        CacheInfo info = new CacheInfo(map, RuntimeEnvironment.getApplication().getFilesDir().getPath(), listener);
        info.totalNumberOfTiles = 120;
        info.cachedNumberOfTiles = 30;
        // 30 of 120 is 25 percent, and 120 - 30 leaves 90 tiles to download.
        assertEquals(25, info.currentPercentage());
        assertEquals(90, info.tilesToBeDownloaded());

        info.cachedNumberOfTiles = 130;
        // 130 cached of 120 would be 108 percent; the result is capped at 100.
        assertEquals(100, info.currentPercentage());

        // With no tiles in the area, 0 cached reads as 0 percent and any cached tile as 100.
        info.totalNumberOfTiles = 0;
        info.cachedNumberOfTiles = 0;
        assertEquals(0, info.currentPercentage());
        info.cachedNumberOfTiles = 1;
        assertEquals(100, info.currentPercentage());
    }

    @Test
    public void downloadedAndRemovedTilesMoveTheCounts() {
        // Passes null as the directory; this test needs only the in-memory counts.
        CacheInfo info = new CacheInfo(map, null, i -> { });
        info.totalNumberOfTiles = 4;
        info.currentLevel = 1;
        Tile tile = new Tile(0, 0, 0, map);
        tile.setFileSize(1000);
        // One downloaded tile of 4 gives 25 percent and adds its 1000-byte file size to
        // currentMapSize.
        info.didDownloadTile(tile);
        assertEquals(25, info.currentPercentage());
        assertEquals(25, info.currentUpdatedPercentage());
        assertEquals(1000, info.currentMapSize);
        assertEquals(1, info.tilesToBeRemoved());

        Tile outdated = new Tile(1, 0, 0, map);
        outdated.toBeUpdated = true;
        info.toBeUpdatedNumberOfTiles = 1;
        // An outdated tile that is downloaded again lowers the refresh count from 1 to 0 but
        // leaves the cached count at 1, so the percentage stays 25.
        info.didDownloadTile(outdated);
        assertEquals(0, info.tilesToBeRefreshed());
        assertEquals(25, info.currentPercentage());

        // Removing the first tile takes back both its count and its 1000 bytes.
        info.didRemoveTile(tile);
        assertEquals(0, info.currentPercentage());
        assertEquals(0, info.currentMapSize);
    }
}
