/*
 * Checks the tile-cache update path end to end. TileCacheUpdateServiceStarter must schedule one
 * job for TileCacheUpdateJobService. That service, handed the same tiles and database directory in
 * an Intent, must leave one database row per tile and the summed file size for map 0. The
 * scheduler does not run the job; the test builds the Intent with TileCacheUpdateServiceCore's
 * keys and calls onHandleWork itself.
 */
package nl.teltevex.topogps.cache.database.updateService;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The job-service twin writes a batch of downloaded tiles into the tile database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TileCacheUpdateTwinTest {

    @Test
    public void enqueuedBatchIsWrittenByTheJobService() {
        Application context = RuntimeEnvironment.getApplication();
        String dir = context.getFilesDir().getPath();
        BaseMap map = MapSelector.getMapWithID(0);
        Tile tile = new Tile(241, 561, 0, map);
        tile.setFileSize(500);
        // Two tiles of map 0, only the first with a file size, so the size total for the map
        // should come out at 500.
        ArrayList<Tile> tiles = new ArrayList<>(Arrays.asList(tile, new Tile(120, 280, 1, map)));

        TileCacheUpdateServiceStarter.startService(context, tiles, dir);
        List<JobInfo> jobs = context.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(5, jobs.get(0).getId());
        assertEquals(TileCacheUpdateJobService.class.getName(), jobs.get(0).getService().getClassName());

        Intent work = new Intent()
                .putExtra(TileCacheUpdateServiceCore.INTENT_KEY_DATABASE_DIRECTORY, dir)
                .putExtra(TileCacheUpdateServiceCore.INTENT_KEY_TILES, tiles);
        // Runs the work synchronously on the test thread, so the rows exist when the next line
        // reads them.
        Robolectric.buildService(TileCacheUpdateJobService.class).create().get().onHandleWork(work);

        // A fresh TileCache on the same directory reads what the service wrote, and is closed at
        // the end to release the database.
        TileCache tileCache = new TileCache(context, dir);
        assertEquals(2, tileCache.getAllTileEntities().size());
        assertEquals(500, tileCache.currentCacheSizeOfMapWithID(0));
        tileCache.close();
    }
}
