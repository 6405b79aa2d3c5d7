package nl.teltevex.topogps.dataimpexp.importing;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.tools.StringTools;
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
        // The cache is closed even when saving throws.
        try {
            routeCache.setCurrentFolder(folderLID);
            return routeCache.saveItem(route);
        } finally {
            routeCache.close();
        }
    }

    /**
     * A null path, or any exception while resolving the path, gives the base folder. A bad path
     * therefore does not stop the save.
     */
    private int getLIDofFolderPath(@Nullable String folderPath) {
        if (folderPath == null) {
            return baseFolderLID;
        }
        RouteCache folderCache = new RouteCache(context);
        try {
            // Walks the path from the base folder; a missing folder is created, and each resolved
            // path is remembered for the next lookup.
            int folderLID = baseFolderLID;
            String path = "";
            for (String folderName : StringTools.splitPathIntoComponents(folderPath)) {
                path = path + "/" + folderName;
                Integer knownLID = folderPathLIDs.get(path);
                if (knownLID == null) {
                    folderCache.setCurrentFolder(folderLID);
                    knownLID = findFolderWithTitle(folderCache, folderName);
                    if (knownLID == null) {
                        Route folder = new Route(true);
                        folder.setTitle(folderName);
                        if (!folderCache.saveItem(folder)) return baseFolderLID;
                        knownLID = folder.getLID();
                    }
                    folderPathLIDs.put(path, knownLID);
                }
                folderLID = knownLID;
            }
            return folderLID;
        } catch (Exception e) {
            // Fall back to the base folder.
        } finally {
            folderCache.close();
        }
        return baseFolderLID;
    }

    @Nullable
    private static Integer findFolderWithTitle(@NonNull RouteCache folderCache, @NonNull String title) {
        for (FolderItem item : folderCache.loadFolderItemsFromCurrentFolder()) {
            if (item.isFolder() && title.equals(item.getTitle())) return item.getLID();
        }
        return null;
    }

}
