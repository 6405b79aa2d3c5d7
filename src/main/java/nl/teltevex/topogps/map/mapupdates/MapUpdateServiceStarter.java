/*
 * Starts the incremental map update. Only the tile-cache directory is passed in the intent extras;
 * MapUpdateServiceCore learns everything else from the remote files it fetches.
 */
package nl.teltevex.topogps.map.mapupdates;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import nl.teltevex.topogps.cache.CacheDirectoriesManager;
import nl.teltevex.topogps.misc.JobIntentServiceJobID;

public class MapUpdateServiceStarter {

    public static void startService(@NonNull Context context, @NonNull CacheDirectoriesManager cacheDirectoriesManager) {
        String cachedbDirectory = cacheDirectoriesManager.getCacheDirectories().getTileBaseDirectory();
        // Without a tile base directory, the update is skipped silently.
        if (cachedbDirectory == null)return;
        startService(context, cachedbDirectory);
    }

    public static void startService(@NonNull Context context, @NonNull String cachedbDirectory) {
        Intent startIntent = new Intent();
        startIntent.putExtra(MapUpdateServiceCore.CACHE_DATABASE_DIRECTORY_KEY, cachedbDirectory);
        // Android O and later enqueue MapUpdateJobService with its fixed job ID. Earlier versions
        // start MapUpdateService explicitly by class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MapUpdateJobService.enqueueWork(context, MapUpdateJobService.class, JobIntentServiceJobID.MAP_UPDATE_SERVICE.getJobID(), startIntent);
        } else {
            startIntent.setClass(context, MapUpdateService.class);
            context.startService(startIntent);
        }
    }

}
