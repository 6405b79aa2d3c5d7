/*
 * Marks every cached tile of one map to be downloaded again. processIntent reads the tile-cache
 * directory and the map ID from the intent extras. It stores the directory in a field that
 * updateAllTilesOfMap then opens. On success it broadcasts the same local action that the
 * incremental updater uses.
 */
package nl.teltevex.topogps.map.mapupdates;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.misc.Preferences;

public class CompleteMapUpdateServiceCore {

    public final static String CACHE_DATABASE_DIRECTORY_KEY = "cdbdir";
    public final static String MAP_ID_KEY = "mapid";

    private Context context;
    private String cacheDatabaseDirectory;

    public CompleteMapUpdateServiceCore(@NonNull Context context) {
        this.context = context;
    }

    public void processIntent(@NonNull Intent intent) {
        this.cacheDatabaseDirectory = intent.getStringExtra(CACHE_DATABASE_DIRECTORY_KEY);
        // A missing extra yields -1. If createWithInt returns null for the number, the intent is
        // ignored.
        MapID mapID = MapID.createWithInt(intent.getIntExtra(MAP_ID_KEY, -1));
        if (mapID == null)return;
        if (updateAllTilesOfMap(mapID)) {
            broadCastSuccess();
            // Only DE_TOPO records its completion in preferences, and only after the marking
            // succeeded and the broadcast was sent.
            if (mapID == MapID.DE_TOPO) {
                (new Preferences(context)).setDidUpdateGermanMap(true);
            }
        }
    }

    private boolean updateAllTilesOfMap(@NonNull MapID mapID) {
        TileCache tileCache = new TileCache(cacheDatabaseDirectory);
        try {
            return tileCache.markAllToBeUpdated(mapID.getRawValue());
        } finally {
            tileCache.close();
        }
    }

    private void broadCastSuccess() {
        Intent intent = new Intent(MapUpdateServiceCore.BROADCAST_ACTION_DID_SET_TO_BE_UPDATED_TILES);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
