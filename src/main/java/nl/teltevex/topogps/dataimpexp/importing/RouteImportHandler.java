/*
 * Saves routes into a base folder or into a sub folder path beneath it, opening a fresh RouteCache
 * for each lookup and each save and closing it afterwards. Resolved folder paths are remembered in
 * folderPathLIDs across the saves of one handler.
 */
package nl.teltevex.topogps.dataimpexp.importing;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.tools.functional.FMap;

/**
 * Saves routes, possibly in a sub folder path.
 */
public class RouteImportHandler {

    @NonNull private final Context context;
    /**
     * Fixed at construction: the given LID if the route cache accepts it, otherwise the root
     * folder.
     */
    private final int baseFolderLID;

    /**
     * Folder LIDs of the paths resolved so far.
     */
    @NonNull private FMap<String,Integer> folderPathLIDs = new FMap<>();

    public RouteImportHandler(@NonNull Context context, int baseFolderLID) {
        this.context = context;

        RouteCache folderCache = new RouteCache(context);
        // Acceptance is judged by setCurrentFolder returning non-null, and the cache is closed
        // right after the check.
        if (folderCache.setCurrentFolder(baseFolderLID) != null) {
            this.baseFolderLID = baseFolderLID;
        } else {
            this.baseFolderLID = 0;
        }
        folderCache.close();
    }

    public boolean save(@NonNull Route route, @Nullable String folderPath) {
        int folderLID = getLIDofFolderPath(folderPath);
        RouteCache routeCache = new RouteCache(context);
        try {
            routeCache.setCurrentFolder(folderLID);
            // The save result is returned as is, and the cache is closed in finally even when
            // saving throws.
            return routeCache.saveItem(route);
        } finally {
            routeCache.close();
        }
    }

    private int getLIDofFolderPath(@Nullable String folderPath) {
        if (folderPath == null) {
            return baseFolderLID;
        }
        RouteCache metadataCache = new RouteCache(context);
        try {
            // The path is resolved relative to the base folder, and the returned map replaces the
            // stored one so later saves can reuse it.
            Pair<Integer, FMap<String,Integer>> folderLIDresult = metadataCache.getFolderLIDOfPath(folderPath, baseFolderLID, folderPathLIDs);
            folderPathLIDs = folderLIDresult.second;
            return folderLIDresult.first;
        } catch (Exception e) {
            // Fall back to the base folder.
        } finally {
            metadataCache.close();
        }
        return baseFolderLID;
    }

}
