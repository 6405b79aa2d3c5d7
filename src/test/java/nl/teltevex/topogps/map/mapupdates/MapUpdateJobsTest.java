/*
 * Seeds a tile cache in the application's files directory with tiles of maps 0 and 14, starts the
 * stub servers and counts broadcasts of the "tiles set to be updated" action. Each test then runs
 * one of the update services and reads the marked tiles back through marked(). The update check
 * first reads a settings list for mapUpdatesVersion, fetches the update list of that version,
 * marks the cached tiles inside the listed areas and levels, and stores the version in
 * MapUpdatePreferences. A complete update marks every cached tile of one map id instead.
 */
package nl.teltevex.topogps.map.mapupdates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.database.TileEntity;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.MapUpdatePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import servers.StubServers;

/** The update check marks the cached tiles of the listed areas, a complete update those of a whole map. */
@RunWith(RobolectricTestRunner.class)
public class MapUpdateJobsTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final BaseMap nl = MapSelector.getMapWithID(0);
    private final BaseMap de = MapSelector.getMapWithID(14);
    private final String dir = context.getFilesDir().getPath();
    private final List<String> broadcasts = new ArrayList<>();
    private StubServers servers;

    /**
     * An unrelated integer key comes before mapUpdatesVersion, so the version has to be found by
     * its key rather than by position.
     */
    static String settings(int version) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                + "<key>otherSetting</key><integer>9</integer>"
                + "<key>mapUpdatesVersion</key><integer>" + version + "</integer></dict></plist>";
    }

    // map 0: RD x 120000..121999, y 486001..488000 (level-0 tiles 240..243 x 560..563), levels 0 to 1
    static final String UPDATES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
            + "<key>0</key><array><dict><key>area</key><array>"
            + "<real>120000</real><real>488000</real><real>1999</real><real>1999</real>"
            + "<date>2099-01-01T00:00:00Z</date><real>0</real><real>1</real>"
            + "</array></dict></array></dict></plist>";

    @Before
    public void setUp() throws Exception {
        servers = StubServers.start();
        TileCache tileCache = new TileCache(context, dir);
        // Against the area in UPDATES: 241/561/0 lies inside it (columns 240..243). 244/561/0 lies
        // outside it. 120/280/1 is the level-1 tile over the area (241/2=120, 561/2=280). 60/140/2
        // is on level 2, beyond the listed levels 0 to 1. The map-14 tiles are not in the list.
        tileCache.updateTiles(new ArrayList<>(Arrays.asList(
                new Tile(241, 561, 0, nl), new Tile(244, 561, 0, nl), new Tile(120, 280, 1, nl), new Tile(60, 140, 2, nl),
                new Tile(10, 10, 0, de), new Tile(5, 5, 1, de))), true);
        // Each helper opens and closes its own TileCache on the same directory, and so does the
        // service under test.
        tileCache.close();
        // Broadcasts are delivered on the main looper, so tests idle it before counting them.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter(MapUpdateServiceCore.BROADCAST_ACTION_DID_SET_TO_BE_UPDATED_TILES));
    }

    /**
     * Returns "mapID:col/row/level" for every cache entry whose toBeUpdated is non-zero. A Tile is
     * rebuilt from the entity to read its column, row and level.
     */
    private Set<String> marked() {
        Set<String> result = new HashSet<>();
        TileCache tileCache = new TileCache(context, dir);
        for (TileEntity entity : tileCache.getAllTileEntities()) {
            if (entity.toBeUpdated != 0) {
                Tile t = new Tile(entity, MapSelector.getMapWithID(entity.mapID));
                result.add(entity.mapID + ":" + t.getCol() + "/" + t.getRow() + "/" + t.getLevel());
            }
        }
        tileCache.close();
        return result;
    }

    /**
     * Counts exact "GET <url>" lines in the stub servers' log. The log is read while holding the
     * servers object's monitor.
     */
    private int requestsFor(String url) {
        int n = 0;
        synchronized (servers) {
            for (String line : servers.log) {
                if (line.equals("GET " + url)) n++;
            }
        }
        return n;
    }

    @Test
    public void updateCheckAtTheProgramsStartMarksTheListedAreasOnce() {
        servers.put("maps.example/settings/app_settings-v5.plist", settings(3));
        servers.put("maps.example/settings/mapUpdates_v3.plist", UPDATES);
        // Taken before the service runs, so the check after the second run counts only the one
        // fetch this test causes.
        int listRequests = requestsFor("maps.example/settings/mapUpdates_v3.plist");
        // the service as the program's start asks for it
        Intent intent;
        // The program's start may queue other services first. Those are skipped until the intent
        // for MapUpdateService is found.
        do {
            intent = shadowOf(context).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(MapUpdateService.class.getName()));
        // The started intent carries the seeded cache directory under the key "cdbdir".
        assertEquals(dir, intent.getStringExtra("cdbdir"));
        MapUpdateService service = Robolectric.buildService(MapUpdateService.class, intent).create().get();

        service.onHandleIntent(intent);
        // Only the in-area tiles of levels 0 and 1 are marked, as traced in setUp.
        assertEquals(new HashSet<>(Arrays.asList("0:241/561/0", "0:120/280/1")), marked());
        assertEquals(3, new MapUpdatePreferences(context).getMapUpdatesVersion());

        // the same version again: the update list is not fetched a second time
        service.onHandleIntent(intent);
        // The stored version now equals the listed one, so the second run leaves the update list
        // alone: the total is one more than before.
        assertEquals(listRequests + 1, requestsFor("maps.example/settings/mapUpdates_v3.plist"));
    }

    @Test
    public void updateFailsWithoutTheUpdateListAndIsTriedAgain() {
        // Version 4 is announced but no update list is served. The stored version stays 0 and
        // nothing is marked, so the next check tries again.
        servers.put("maps.example/settings/app_settings-v5.plist", settings(4));
        Intent intent = new Intent(context, MapUpdateService.class).putExtra("cdbdir", dir);
        Robolectric.buildService(MapUpdateService.class, intent).create().get().onHandleIntent(intent);
        assertEquals(0, new MapUpdatePreferences(context).getMapUpdatesVersion());
        assertTrue(marked().isEmpty());
    }

    @Test
    public void jobServiceTwinReadsTheVendorServer() {
        // The same version 5 names both the settings value and the list file, as version 3 did in
        // the first test.
        servers.put("www.app-vendor.example/settings/app_settings-v5.plist", settings(5));
        servers.put("www.app-vendor.example/settings/mapUpdates_v5.plist", UPDATES);
        Intent intent = new Intent().putExtra(MapUpdateServiceCore.CACHE_DATABASE_DIRECTORY_KEY, dir);
        // The job-service variant takes the directory under CACHE_DATABASE_DIRECTORY_KEY and runs
        // through onHandleWork.
        Robolectric.buildService(MapUpdateJobService.class).create().get().onHandleWork(intent);
        assertEquals(new HashSet<>(Arrays.asList("0:241/561/0", "0:120/280/1")), marked());
        assertEquals(5, new MapUpdatePreferences(context).getMapUpdatesVersion());
        ShadowLooper.idleMainLooper();
        // Exactly one broadcast is sent for the one marking pass.
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void completeUpdateMarksAWholeMap() {
        Intent intent = new Intent(context, CompleteMapUpdateService.class)
                .putExtra(CompleteMapUpdateServiceCore.CACHE_DATABASE_DIRECTORY_KEY, dir)
                .putExtra(CompleteMapUpdateServiceCore.MAP_ID_KEY, 14);
        // Map 14 is given: both of its cached tiles are marked and no tile of map 0 is, and the
        // service sets the didUpdateGermanMap preference.
        Robolectric.buildService(CompleteMapUpdateService.class, intent).create().get().onHandleIntent(intent);
        assertEquals(new HashSet<>(Arrays.asList("14:10/10/0", "14:5/5/1")), marked());
        assertTrue(context.getSharedPreferences("nl.teltevex.topogps.preferences", Context.MODE_PRIVATE)
                .getBoolean("didUpdateGermanMap", false));
        ShadowLooper.idleMainLooper();
        assertEquals(1, broadcasts.size());

        // without a map id nothing happens
        Intent none = new Intent().putExtra(CompleteMapUpdateServiceCore.CACHE_DATABASE_DIRECTORY_KEY, dir);
        // The core is called directly with no MAP_ID_KEY. The map-0 tile that was unmarked stays
        // unmarked.
        new CompleteMapUpdateServiceCore(context).processIntent(none);
        assertFalse(marked().contains("0:241/561/0"));
    }
}
