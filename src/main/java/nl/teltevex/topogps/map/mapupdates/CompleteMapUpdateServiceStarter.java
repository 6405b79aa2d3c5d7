/*
 * Starts the complete map update for one map. It puts the cache directory and the raw map ID into
 * the extras that CompleteMapUpdateServiceCore reads back under the same keys.
 */
package nl.teltevex.topogps.map.mapupdates;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import nl.teltevex.topogps.cache.CacheDirectoriesManager;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.misc.JobIntentServiceJobID;

public class CompleteMapUpdateServiceStarter {

    public static void startService(@NonNull Context context,
                                    @NonNull CacheDirectoriesManager cacheDirectoriesManager,
                                    @NonNull MapID mapID) {
        String cachedbDirectory = cacheDirectoriesManager.getCacheDirectories().getTileBaseDirectory();
        // Without a tile base directory there is nothing to update, so the call returns silently.
        if (cachedbDirectory == null)return;
        startService(context, cachedbDirectory, mapID);
    }

    public static void startService(@NonNull Context context,
                                    @NonNull String cachedbDirectory,
                                    @NonNull MapID mapID) {
        Intent startIntent = new Intent();
        startIntent.putExtra(CompleteMapUpdateServiceCore.CACHE_DATABASE_DIRECTORY_KEY, cachedbDirectory);
        startIntent.putExtra(CompleteMapUpdateServiceCore.MAP_ID_KEY, mapID.getRawValue());
        // From Android O onward, the work is enqueued on CompleteMapUpdateJobService with a fixed
        // job ID, since background services can no longer be started freely. Older versions start
        // CompleteMapUpdateService directly by class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CompleteMapUpdateJobService.enqueueWork(context, CompleteMapUpdateJobService.class, JobIntentServiceJobID.COMPLETE_MAP_UPDATE_SERIVCE.getJobID(), startIntent);
        } else {
            startIntent.setClass(context, CompleteMapUpdateService.class);
            context.startService(startIntent);
        }
    }

}
