package nl.teltevex.topogps.dataimpexp.importing;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FMap;
import nl.teltevex.topogps.waypoint.Waypoint;

/**
 * Saves waypoints, possibly in a sub folder path.
 */
public class WaypointImportHandler {

    @NonNull private final Context context;
    private final int baseFolderLID;

    @NonNull private FMap<String,Integer> folderPathLIDs = new FMap<>();

    public WaypointImportHandler(@NonNull Context context, int baseFolderLID) {
        this.context = context;

        // Only normal waypoint folders are checked. An invalid LID is replaced with the root
        // folder.
        WaypointCache folderCache = new WaypointCache(context);
        if (folderCache.setCurrentFolder(baseFolderLID) != null) {
            this.baseFolderLID = baseFolderLID;
        } else {
            this.baseFolderLID = 0;
        }
        folderCache.close();
    }

    public boolean save(@NonNull Waypoint waypoint, @Nullable String folderPath) {
        int folderLID = getLIDofFolderPath(folderPath);
        WaypointCache waypointCache = new WaypointCache(context);
        try {
            waypointCache.setCurrentFolder(folderLID);
            // The waypoint's own save result is returned. Its images are saved whether or not that
            // save succeeded.
            boolean isSaved = waypointCache.saveItem(waypoint);

            // Images get orders 0, 1, 2, … in list order.
            int order = 0;
            for (ImageItem userImage: waypoint.getImageItems()) {
                // Works on a copy, so the waypoint's own image items are not changed. The copy's
                // unique id is cleared and its parent id set to the waypoint's.
                ImageItem imageToSave = new ImageItem(userImage);
                imageToSave.setOrder(order++);
                imageToSave.setUniqueID(null);
                imageToSave.setUniqueParentID(waypoint.getUniqueID());
                waypointCache.getImagesCache().saveItem(imageToSave, userImage.getPath());
            }

            return isSaved;

        } finally {
            waypointCache.close();
        }
    }

    /**
     * A null path, or any exception while resolving the path, gives the base folder.
     */
    private int getLIDofFolderPath(@Nullable String folderPath) {
        if (folderPath == null) {
            return baseFolderLID;
        }
        WaypointCache folderCache = new WaypointCache(context);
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
                        Waypoint folder = new Waypoint(true);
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
    private static Integer findFolderWithTitle(@NonNull WaypointCache folderCache, @NonNull String title) {
        for (FolderItem item : folderCache.loadFolderItemsFromCurrentFolder()) {
            if (item.isFolder() && title.equals(item.getTitle())) return item.getLID();
        }
        return null;
    }

}
