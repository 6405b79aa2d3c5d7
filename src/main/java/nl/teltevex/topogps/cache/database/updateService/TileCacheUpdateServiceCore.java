/*
 * Writes a batch of tiles, carried in an intent, into the tile cache database in the given
 * directory. processIntent reads the directory and the tile list under the two key constants and
 * tries one batch update. When the batch reports failure it falls back to per-tile updates, and
 * the database is closed however the work ends.
 */
package nl.teltevex.topogps.cache.database.updateService;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;

import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.misc.TL;

public class TileCacheUpdateServiceCore {

  @NonNull
  public final static String INTENT_KEY_TILES = "tiles";
  @NonNull
  public final static String INTENT_KEY_DATABASE_DIRECTORY = "dbdir";

  protected void processIntent(@NonNull Intent intent) {
    String tileCacheDatabaseDirectory = intent.getStringExtra(INTENT_KEY_DATABASE_DIRECTORY);
    // Without a directory there is no database to open, so the intent is ignored.
    if (tileCacheDatabaseDirectory == null) return;
    ArrayList<Tile> tiles = intent.getParcelableArrayListExtra(INTENT_KEY_TILES);

    for (Tile t : tiles) {
      TL.v(this,"Tile: "+t);
    }

    TileCache destinationTileCache = null;
    try {
      destinationTileCache = new TileCache(tileCacheDatabaseDirectory);

      // Fall back to updating the tiles one by one if the batch update fails
      boolean result = destinationTileCache.updateTiles(tiles, true);
      if (!result) {
        for (Tile t : tiles) {
          destinationTileCache.updateTile(t, true);
        }
      }
    } catch (Exception e) {
      // do nothing
    } finally {
      if (destinationTileCache!=null) {
        destinationTileCache.close();
      }
    }
  }

}
