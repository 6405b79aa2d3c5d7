/*
 * Gives ImagesCache the database file and directory names for waypoint photos. The static
 * cleanTempDirectory uses the same temporary directory name as the instances, so both act on one
 * directory.
 */
package nl.teltevex.topogps.database.image;

import android.content.Context;

/**
 * Images of the waypoints in waypoints.db.
 */
public class WaypointImagesCache extends ImagesCache {
    private static final String DATABASE_NAME = "waypointimages.db";
    private static final String IMAGES_DIRECTORY_NAME = "waypointimages";
    private static final String TEMP_IMAGES_DIRECTORY_NAME = "waypointimagestemp";

    public WaypointImagesCache(Context context) {
        super(context, DATABASE_NAME, IMAGES_DIRECTORY_NAME, TEMP_IMAGES_DIRECTORY_NAME);
    }

    public static void cleanTempDirectory(Context context) {
        ImagesCache.cleanTempDirectory(context, TEMP_IMAGES_DIRECTORY_NAME);
    }
}
