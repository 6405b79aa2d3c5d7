/*
 * Fixes ImagesCache's database file, image directory and temporary directory names for route
 * waypoint photos. The static cleanTempDirectory passes the same temporary name, so it empties the
 * directory the instances use.
 */
package nl.teltevex.topogps.database.image;

import android.content.Context;

/**
 * Images of the route waypoints in routewaypoints.db.
 */
public class RouteWaypointImagesCache extends ImagesCache {
    private static final String DATABASE_NAME = "routewaypointimages.db";
    private static final String IMAGES_DIRECTORY_NAME = "routewaypointimages";
    private static final String TEMP_IMAGES_DIRECTORY_NAME = "routewaypointimagestemp";

    public RouteWaypointImagesCache(Context context) {
        super(context, DATABASE_NAME, IMAGES_DIRECTORY_NAME, TEMP_IMAGES_DIRECTORY_NAME);
    }

    public static void cleanTempDirectory(Context context) {
        ImagesCache.cleanTempDirectory(context, TEMP_IMAGES_DIRECTORY_NAME);
    }
}
