/*
 * Exercises Cache on map 0 against a stub server that answers one tile path prefix and logs each
 * path, through a full populate, refresh and remove of a 2 by 2 level-0 tile rectangle, and the
 * wifi-only rule. Cache starts TileCacheUpdateService with tile batches through a ContextWrapper
 * that parcels each intent; Robolectric records those starts and runStartedTileCacheUpdates runs
 * them later so the database rows get written. Waiting on Cache's state flags and on the row count
 * goes through Screen.waitFor, which idles the main looper; the logged request count shows how
 * many tiles went over the network.
 */
package nl.teltevex.topogps.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;

import com.jalralio.tileview.tiles.Tile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.teltevex.topogps.Screen;
import nl.teltevex.topogps.boundary.TileBoundary;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.database.TileCacheUpdateService;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.network.NetworkConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import servers.StubServers;

/** Download the tiles of the visible area, update the outdated ones, remove them; wifi-only blocks mobile downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheDownloadJobTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Written by the stub's handler and read by the test, so each access synchronizes on the list.
     */
    private final List<String> tileRequests = new ArrayList<>();
    private final BaseMap map = MapSelector.getMapWithID(0);
    // level-0 tiles 300..301 x 800..801 of the 400-pixel NL tiles: 4 tiles there, one on each higher level
    private final DBRect xyRect = new DBRect(300 * 400, 800 * 400, 301 * 400 + 399, 801 * 400 + 399);
    private CacheDirectories directories;
    private NetworkConnection network;
    private Cache cache;

    private void network(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    @Before
    public void setUp() throws Exception {
        StubServers.start().handle("tiles.example", "/nl-topo/", request -> {
            synchronized (tileRequests) {
                tileRequests.add(request.path);
            }
            // Every answer is a 200 whose body is just the text "tile " plus the path, enough for
            // a file to be written.
            return new StubServers.Response(200, "image/png", ("tile " + request.path).getBytes(StandardCharsets.UTF_8));
        });
        directories = new CacheDirectories(context);
        network = new NetworkConnection(context);
        TileBoundary boundary = new TileBoundary(context.getAssets());
        boundary.setMap(map);
        // as on a device, an intent is parceled when the service is started
        Context parcelingContext = new ContextWrapper(context) {
            @Override
            public ComponentName startService(Intent service) {
                Parcel parcel = Parcel.obtain();
                service.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                // The service receives a copy rebuilt from the parcel, so extras that can't be
                // parceled fail here instead of passing by reference.
                Intent sent = Intent.CREATOR.createFromParcel(parcel);
                parcel.recycle();
                return super.startService(sent);
            }
        };
        // Only the cache gets the parceling context, so only its service starts go through the
        // wrapper.
        cache = new Cache(parcelingContext, directories, boundary, context.getAssets(), network);
        cache.setMap(map);
        // Cache fills its table in the background; initInXYRect needs it filled first.
        Screen.waitFor(cache::hasFilledCacheTable);
    }

    /** Runs the tile batches Cache handed to the tile-cache service, and waits until they are written. */
    private void runStartedTileCacheUpdates(int expectedRows) throws InterruptedException {
        Intent intent;
        // Drains every recorded start in order; each service is built, created and given one
        // command with startId 1.
        while ((intent = shadowOf(context).getNextStartedService()) != null) {
            assertEquals(TileCacheUpdateService.class.getName(), intent.getComponent().getClassName());
            Robolectric.buildService(TileCacheUpdateService.class, intent).create().startCommand(0, 1);
        }
        TileCache tileCache = new TileCache(context, directories.getDatabaseDirectory());
        try {
            // Rows are written in the background, so the count is polled until it matches rather
            // than read once.
            Screen.waitFor(() -> tileCache.getAllTileEntities().size() == expectedRows);
        } finally {
            tileCache.close();
        }
    }

    private int requests() {
        synchronized (tileRequests) {
            return tileRequests.size();
        }
    }

    @Test
    public void downloadUpdateAndRemoveTheVisibleArea() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        CacheInfo info = cache.initInXYRect(xyRect, 0, i -> { });
        // 12 tiles: the 4 on level 0 plus 1 on each of 8 higher levels.
        assertEquals(12, info.totalNumberOfTiles);
        assertEquals(0, info.currentPercentage());

        cache.startPopulating();
        assertTrue(cache.isPopulating());
        Screen.waitFor(() -> !cache.isPopulating());
        // One request per tile, 12 in all.
        assertEquals(12, requests());
        assertEquals(100, info.currentPercentage());
        // The fraction must be exactly 1, with no tolerance.
        assertEquals(1f, cache.percentageCachedInXYrect(xyRect), 0f);
        Tile tile = new Tile(300, 800, 0, map);
        assertTrue(new File(tile.getLocalFileName(directories.getTileBaseDirectory())).exists());
        // The populated tiles reach the database only when the recorded service commands run.
        runStartedTileCacheUpdates(12);

        // The update check marks them outdated in the database; reloading the cache reads the marks back
        TileCache tileCache = new TileCache(context, directories.getDatabaseDirectory());
        // 86400000 ms is one day, so the date given lies a day after now.
        assertTrue(tileCache.markToBeUpdatedInXYRect(xyRect, 0, 8, new Date(System.currentTimeMillis() + 86400000L), map));
        tileCache.close();
        cache.reloadTileCache();
        Screen.waitFor(cache::hasFilledCacheTable);
        info = cache.initInXYRect(xyRect, 0, i -> { });
        assertEquals(12, info.tilesToBeRefreshed());
        assertEquals(0, info.currentUpdatedPercentage());
        assertTrue(cache.shouldUpdateTile(tile));

        cache.startRefreshing();
        Screen.waitFor(() -> !cache.isRefreshing());
        // 24 = 12 from populating plus 12 from refreshing, one new request per outdated tile.
        assertEquals(24, requests());
        assertEquals(0, info.tilesToBeRefreshed());
        assertEquals(100, info.currentUpdatedPercentage());
        assertFalse(cache.shouldUpdateTile(tile));

        info = cache.initInXYRect(xyRect, 8, i -> { });
        // With 8 as the second argument all 12 tiles count for removal.
        assertEquals(12, info.tilesToBeRemoved());
        cache.startRemoving();
        Screen.waitFor(() -> !cache.isRemoving());
        assertEquals(0, info.currentPercentage());
        assertFalse(new File(tile.getLocalFileName(directories.getTileBaseDirectory())).exists());
        tileCache = new TileCache(context, directories.getDatabaseDirectory());
        // No recorded service start was run after removing, yet the database holds no rows.
        assertEquals(0, tileCache.getAllTileEntities().size());
        tileCache.close();
    }

    @Test
    public void wifiOnlyBlocksDownloadingOnAMobileNetwork() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // A fresh NetworkConnection here already reports wifi-only downloading without being told.
        assertTrue(network.downloadViaWifiOnly());
        cache.initInXYRect(xyRect, 0, i -> { });
        cache.startPopulating();
        // On a mobile network with wifi-only set, startPopulating returns without starting.
        assertFalse(cache.isPopulating());
        assertFalse(network.isDownloadingAllowed());

        network.setDownloadViaWifiOnly(false);
        // With the rule off, the same prepared area downloads on the mobile network.
        cache.startPopulating();
        assertTrue(cache.isPopulating());
        Screen.waitFor(() -> !cache.isPopulating());
        assertEquals(12, requests());
        // At least one batch was handed to the tile-cache service.
        assertNotNull(shadowOf(context).getNextStartedService());
    }
}
