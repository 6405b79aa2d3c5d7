/*
 * Packages tiles and a database directory into an intent and routes it to the tile-cache update
 * work. startService uses the JobIntentService path on Android O and later and a plain started
 * service below it. testServiceSync runs the same core directly on the calling thread. Both return
 * quietly on a null or empty list or a null directory.
 */
package nl.teltevex.topogps.cache.database.updateService;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;

import nl.teltevex.topogps.map.mapupdates.MapUpdateJobService;
import nl.teltevex.topogps.misc.JobIntentServiceJobID;

public class TileCacheUpdateServiceStarter {

  public static void startService(@NonNull Context context, @NonNull ArrayList<Tile> tiles, @NonNull String tileCacheDatabaseDirectory) {

    if (tiles==null) return;
    if (tiles.size()==0) return;
    if (tileCacheDatabaseDirectory ==null) return;

    Intent intent = getIntent(tiles, tileCacheDatabaseDirectory);

    // From Android O on, background services cannot be started freely, so the work is enqueued
    // under a fixed job ID instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      MapUpdateJobService.enqueueWork(context, TileCacheUpdateJobService.class, JobIntentServiceJobID.TILE_CACHE_UPDATE_SERVICE.getJobID(), intent);
    } else {
      intent.setClass(context, TileCacheUpdateService.class);
      context.startService(intent);
    }

  }

  public static void testServiceSync(@NonNull Context context, @NonNull ArrayList<Tile> tiles, @NonNull String tileCacheDatabaseDirectory) {

    if (tiles==null) return;
    if (tiles.size()==0) return;
    if (tileCacheDatabaseDirectory ==null) return;

    Intent intent = getIntent(tiles, tileCacheDatabaseDirectory);
    TileCacheUpdateServiceCore core = new TileCacheUpdateServiceCore();
    core.processIntent(intent);

  }

  @NonNull
  private static Intent getIntent(@NonNull ArrayList<Tile> tiles, @NonNull String tileCacheDatabaseDirectory) {
    // Pass copies of the tiles, not only copies of the references
    ArrayList<Tile> tilesClone = new ArrayList<>();
    // testServiceSync hands its intent straight to the core without parcelling it, so without
    // these copies the core would work on the caller's own Tile objects.
    for (Tile t : tiles) {
      tilesClone.add(new Tile(t));
    }

    Intent intent = new Intent();
    intent.putExtra(TileCacheUpdateServiceCore.INTENT_KEY_DATABASE_DIRECTORY, tileCacheDatabaseDirectory);
    intent.putExtra(TileCacheUpdateServiceCore.INTENT_KEY_TILES, tilesClone);

    return intent;
  }

}
