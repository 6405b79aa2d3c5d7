/*
 * Saves waypoints into a base folder or a sub folder path beneath it, then saves copies of each
 * waypoint's images linked to that waypoint. Each lookup and each save opens its own WaypointCache
 * and closes it. Resolved folder paths are kept in folderPathLIDs for later saves.
 */
package nl.teltevex.topogps.dataimpexp.importing;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.tools.functional.FMap;
import nl.teltevex.topogps.waypoint.Waypoint;

/**
 * Saves waypoints, possibly in a sub folder path.
 */
public class WaypointImportHandler {

    @NonNull private final Context context;
    /**
     * Fixed at construction: the given LID when setCurrentFolder accepts it, otherwise 0.
     */
    private final int baseFolderLID;

    @NonNull private FMap<String,Integer> folderPathLIDs = new FMap<>();

    public WaypointImportHandler(@NonNull Context context, int baseFolderLID) {
        this.context = context;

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
            boolean isSaved = waypointCache.saveItem(waypoint);

            int order = 0;
            // Images get orders 0, 1, 2 in list order. Each copy has its unique ID cleared and the
            // waypoint's unique ID as parent, and is saved with the original image's file path.
            for (ImageItem userImage: waypoint.getImageItems()) {
                ImageItem imageToSave = new ImageItem(userImage);
                imageToSave.setOrder(order++);
                imageToSave.setUniqueID(null);
                imageToSave.setUniqueParentID(waypoint.getUniqueID());
                waypointCache.getImagesCache().saveItem(imageToSave, userImage.getPath());
            }

            // The result reports only the waypoint save, not the image saves.
            return isSaved;

        } finally {
            waypointCache.close();
        }
    }

    private int getLIDofFolderPath(@Nullable String folderPath) {
        if (folderPath == null) {
            return baseFolderLID;
        }
        WaypointCache metadataCache = new WaypointCache(context);
        try {
            // The path is resolved beneath the base folder, and the returned map replaces the
            // stored one so repeated paths can be reused.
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
