/*
 * Runs CacheDirectoryMoveService directly through onHandleIntent with a source and a destination
 * base directory, an operation mode and a ResultReceiver that records result codes. Setup writes
 * one 321-byte tile file under the files directory and registers two tiles in the TileCache there:
 * one with that file and one without any file. Each test then counts rows by opening a TileCache
 * on a directory and looks for the tile file on each side, for copy, move, delete and the calls
 * that change nothing.
 */
package nl.teltevex.topogps.cache;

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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tile store moves to another directory by copying, moving or deleting the tiles and their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheDirectoryMoveTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final BaseMap map = MapSelector.getMapWithID(0);
    private final Tile tile = new Tile(241, 561, 0, map);
    private final Tile lost = new Tile(242, 561, 0, map);   // registered, but its file is gone
    private String source;
    private String destination;
    /**
     * Result codes in the order the service sends them; empty means no result was sent.
     */
    private final ArrayList<Integer> results = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        source = context.getFilesDir().getPath();
        File dest = new File(context.getCacheDir(), "sdcard");
        // mkdirs gives false when the directory already exists, so a leftover destination also
        // fails here.
        assertTrue(dest.mkdirs());
        destination = dest.getPath();
        File file = new File(tile.getLocalFileName(source));
        // The tile's file path comes from getLocalFileName under the source, and its folders must
        // exist before writing.
        assertTrue(file.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[321]);
        }
        // The registered size matches the 321 bytes written, which the copy test checks again on
        // the destination file.
        tile.setFileSize(321);
        TileCache tileCache = new TileCache(context, source);
        // Both tiles go in one call, so the source starts with 2 rows but only 1 file.
        assertTrue(tileCache.updateTiles(new ArrayList<>(Arrays.asList(tile, lost)), true));
        // Closed so that the service and rows() open the database themselves.
        tileCache.close();
    }

    private void move(int mode, String to) {
        Intent intent = new Intent(context, CacheDirectoryMoveService.class)
                .putExtra("sourceBaseDir", source)
                .putExtra("destinationBaseDir", to)
                .putExtra("opmode", mode)
                .putExtra("rr", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        results.add(resultCode);
                    }
                });
        // Only create() runs, then onHandleIntent on the test thread, so all the work is done when
        // move returns and no looper has to be idled.
        Robolectric.buildService(CacheDirectoryMoveService.class, intent).create().get().onHandleIntent(intent);
    }

    private int rows(String dir) {
        // A TileCache is opened and closed per count, so each count reads what is stored at that
        // moment.
        TileCache tileCache = new TileCache(context, dir);
        try {
            return tileCache.getAllTileEntities().size();
        } finally {
            tileCache.close();
        }
    }

    private boolean hasFile(String dir) {
        return new File(tile.getLocalFileName(dir)).exists();
    }

    @Test
    public void copyKeepsTheSourceAndDropsRowsWithoutFile() {
        move(CacheDirectoryMoveService.OPERATION_MODUS_COPY, destination);
        assertTrue(hasFile(destination));
        assertEquals(321, new File(tile.getLocalFileName(destination)).length());
        // One row at the destination: the row without a file is not carried, and the source also
        // drops it (2 rows before, 1 after).
        assertEquals(1, rows(destination));
        assertTrue(hasFile(source));
        assertEquals(1, rows(source));
        assertEquals(Arrays.asList(CacheDirectoryMoveService.RESULT_SUCCESS), results);
    }

    @Test
    public void moveCopiesThenEmptiesTheSource() {
        move(CacheDirectoryMoveService.OPERATION_MODUS_MOVE, destination);
        assertTrue(hasFile(destination));
        assertEquals(1, rows(destination));
        assertFalse(hasFile(source));
        // Moving also deletes the map's tile folder under the source, not only the file.
        assertFalse(new File(source, map.getTileFolder()).exists());
        assertEquals(0, rows(source));
    }

    @Test
    public void deleteOnlyEmptiesTheSource() {
        move(CacheDirectoryMoveService.OPERATION_MODUS_DELETE_SOURCE, destination);
        assertFalse(hasFile(destination));
        assertEquals(0, rows(destination));
        assertFalse(hasFile(source));
        assertEquals(0, rows(source));
    }

    @Test
    public void nothingHappensForAnUnwritableDestinationOrNoMode() {
        // The "missing" directory is never created, so the destination can't be written; after
        // both calls the source still holds its file and both rows.
        move(CacheDirectoryMoveService.OPERATION_MODUS_MOVE, new File(destination, "missing").getPath());
        move(CacheDirectoryMoveService.OPERATION_MODUS_DO_NOTHING, destination);
        assertTrue(results.isEmpty());
        assertTrue(hasFile(source));
        assertEquals(2, rows(source));
    }
}
