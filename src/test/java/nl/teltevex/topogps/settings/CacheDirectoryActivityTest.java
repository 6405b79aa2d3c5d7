package nl.teltevex.topogps.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.jalralio.tileview.tiles.Tile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.cache.CacheDirectoryMoveService;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Choosing another storage directory moves the tiles there, and the app then reads them from there. */
@RunWith(RobolectricTestRunner.class)
public class CacheDirectoryActivityTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The tile's file in the store at base, with its row in the store's tile table. */
    private static File putTile(TopoGPSApplication app, String base, Tile tile) throws Exception {
        File file = new File(tile.getLocalFileName(base));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        TileCache tileCache = new TileCache(app, base);
        assertTrue(tileCache.updateTile(tile, true));
        tileCache.close();
        return file;
    }

    @Test
    public void choosingAnotherDirectoryMovesTheTiles() throws Exception {
        CacheDirectoryActivity screen = Robolectric.buildActivity(CacheDirectoryActivity.class).setup().get();
        TopoGPSApplication app = (TopoGPSApplication) screen.getApplication();
        String internal = app.cacheDirectoriesManager.getCacheDirectories().getBaseCacheDirectory();
        BaseMap map = MapSelector.getMapWithID(2);
        // as the main screen does for its map
        app.tileBoundary.setMap(map);
        app.cache.setMap(map);
        Tile tile = new Tile(781, 585, 0, map);
        File file = putTile(app, internal, tile);

        ListView list = screen.getListView();
        assertTrue("an external directory is offered", list.getAdapter().getCount() >= 2);
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        String external = app.cacheDirectoriesManager.getCacheDirectories().getBaseCacheDirectory();
        assertFalse(internal.equals(external));

        // copy: yes; remove the old tiles: yes
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        Intent move;
        do {
            move = shadowOf(app).getNextStartedService();
            assertNotNull("move service started", move);
        } while (!move.getComponent().getClassName().equals(CacheDirectoryMoveService.class.getName()));
        assertEquals(CacheDirectoryMoveService.OPERATION_MODUS_MOVE, move.getIntExtra("opmode", -1));
        Robolectric.buildService(CacheDirectoryMoveService.class, move).create().startCommand(0, 1);

        File moved = new File(tile.getLocalFileName(external));
        waitFor(() -> moved.exists() && !file.exists());
        // the result receiver reloads the cache, which then reads the moved tile from the new directory
        waitFor(() -> app.cache.hasFilledCacheTable()
                && app.cache.initInXYRect(new DBRect(781 * 256, 585 * 256, 781 * 256 + 1, 585 * 256 + 1), 0, i -> { }).cachedNumberOfTiles == 1);

        // the external directory is gone (and can't be made again) at the next start: the main screen falls back to the
        // internal store, and the cache reads the tile table there (the tile's date)
        File card = new File(external).getParentFile();
        assertTrue(card.renameTo(new File(card + ".gone")) && card.createNewFile());
        putTile(app, internal, tile);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(internal, app.cacheDirectoriesManager.getCacheDirectories().getBaseCacheDirectory());
        app.cache.setMap(map);
        assertFalse(app.cache.initInXYRect(new DBRect(781 * 256, 585 * 256, 781 * 256 + 1, 585 * 256 + 1), 0, i -> { }).minDate.isEmpty());
    }
}
