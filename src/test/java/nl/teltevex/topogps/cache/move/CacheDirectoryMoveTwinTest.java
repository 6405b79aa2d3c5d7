/*
 * Checks the move mode of CacheDirectoryMoveJobService. Tiles stored under one base directory,
 * with their rows in that directory's TileCache, must end up as files and rows under a second
 * directory and be gone from the first. The test writes a 10-byte file at each tile's source path
 * and records it in the source TileCache, which it closes before the service runs. The service is
 * driven by an Intent with CacheDirectoryMoveServiceCore's keys, and its result code comes back
 * through a ResultReceiver.
 */
package nl.teltevex.topogps.cache.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.jalralio.tileview.tiles.Tile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.map.MapSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The job-service twin moves the tile store like the program's service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheDirectoryMoveTwinTest {

    @Test
    public void jobServiceMovesTilesAndRows() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        String source = context.getFilesDir().getPath();
        File destination = new File(context.getCacheDir(), "sdcard");
        // mkdirs returns false if the directory already exists, so this also asserts it starts out
        // absent.
        assertTrue(destination.mkdirs());
        // a tile of the NL map and one of the DE map, which the map list names only by its regions
        List<Tile> tiles = Arrays.asList(new Tile(241, 561, 0, MapSelector.getMapWithID(0)), new Tile(10, 10, 0, MapSelector.getMapWithID(14)));
        TileCache sourceCache = new TileCache(context, source);
        for (Tile tile : tiles) {
            File file = new File(tile.getLocalFileName(source));
            // Likewise the tile's parent directories must be newly created under the source.
            assertTrue(file.getParentFile().mkdirs());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[10]);
            }
            // updateTile must report success so the row is in the source database before the move.
            assertTrue(sourceCache.updateTile(tile, true));
        }
        // Closed before the service opens the same database.
        sourceCache.close();

        List<Integer> results = new ArrayList<>();
        Intent work = new Intent()
                .putExtra(CacheDirectoryMoveServiceCore.SOURCE_BASE_CACHE_DIRECTORY_KEY, source)
                .putExtra(CacheDirectoryMoveServiceCore.DESTINATION_BASE_CACHE_DIRECTORY_KEY, destination.getPath())
                .putExtra(CacheDirectoryMoveServiceCore.OPERATION_MODUS_KEY, CacheDirectoryMoveServiceCore.OPERATION_MODUS_MOVE)
                .putExtra(CacheDirectoryMoveServiceCore.RESULT_RECEIVER_KEY, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        results.add(resultCode);
                    }
                });
        Robolectric.buildService(CacheDirectoryMoveJobService.class).create().get().onHandleWork(work);

        assertEquals(Arrays.asList(CacheDirectoryMoveServiceCore.RESULT_SUCCESS), results);
        // Each tile's file must have left the source and appear at the same relative path under
        // the destination.
        for (Tile tile : tiles) {
            assertFalse(new File(tile.getLocalFileName(source)).exists());
            assertTrue(new File(tile.getLocalFileName(destination.getPath())).exists());
        }
        TileCache destinationCache = new TileCache(context, destination.getPath());
        assertEquals(2, destinationCache.getAllTileEntities().size());
        destinationCache.close();
        // Reopening the source database shows the service removed its rows too.
        sourceCache = new TileCache(context, source);
        assertEquals(0, sourceCache.getAllTileEntities().size());
        sourceCache.close();
    }
}
