/*
 * Saves a batch of downloaded tiles into the tile cache in the directory named by the intent, off
 * the caller's thread. startService packs the directory and the tile list into an intent.
 * onHandleIntent opens a TileCache there and tries the whole list in one transaction. If that
 * fails it stores the tiles one at a time, then closes the cache.
 */
package nl.teltevex.topogps.database;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;

import nl.teltevex.topogps.misc.TL;

/**
 * IntentService to offload saving a list of tiles obtained with downloading.
 */

public class TileCacheUpdateService extends IntentService {
    public final static String INTENT_KEY_DATABASE_DIRECTORY  = "dbdir";
    public final static String INTENT_KEY_TILES               = "tiles";


    public TileCacheUpdateService() {
        super("tileCacheUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String dataBaseDirectory = intent.getStringExtra(INTENT_KEY_DATABASE_DIRECTORY);
        // Without a directory there is no database to write to, so the intent is dropped.
        if (dataBaseDirectory==null)
            return;
        ArrayList<Tile> tiles = intent.getParcelableArrayListExtra(INTENT_KEY_TILES);
        for (Tile tile : tiles) {
            TL.v(this, "Tile: " + tile);
        }
        TileCache tileCache = new TileCache(this, dataBaseDirectory);

        if (!tileCache.isOpen())
            tileCache.open();

        try {
            boolean result;

            result = tileCache.updateTiles(tiles, true);
            // A failed batch rolls back entirely, so each tile is retried in its own transaction
            // to keep those that can be stored; the results of the retries are not checked.
            if (!result) {
                for (Tile tile : tiles) {
                    result = tileCache.updateTile(tile, true);
                }
            }

        } finally {
            tileCache.close();
        }
    }

    public static void startService( Context context, ArrayList<Tile> tiles, String databaseDirectory) {
        // An empty batch or a missing directory starts nothing.
        if (tiles==null || tiles.size()==0 || databaseDirectory==null)
            return;
        Intent intent = new Intent(context, TileCacheUpdateService.class);
        intent.putExtra(INTENT_KEY_DATABASE_DIRECTORY,  databaseDirectory);
        intent.putExtra(INTENT_KEY_TILES,               tiles);
        context.startService(intent);
    }


}
