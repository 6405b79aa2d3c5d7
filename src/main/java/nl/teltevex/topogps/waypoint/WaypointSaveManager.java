/*
 * Saves or removes one waypoint in the cache that matches its kind. Waypoints with a positive
 * parent route LID go to a RouteWaypointCache, and all others go to a WaypointCache. Each call
 * opens a new cache, runs one operation, and closes the cache in finally. Any exception is
 * reported as false.
 */
package nl.teltevex.topogps.waypoint;

import android.content.Context;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.database.RouteWaypointCache;
import nl.teltevex.topogps.database.WaypointCache;

public class WaypointSaveManager {

    public static boolean saveWaypoint(Waypoint w, Context context, TopoGPSApplication app) {
        // The folder LID is read from the application's current folder.
        return saveWaypoint(w, context, app.currentFolder.waypointFolderLID);
    }

    public static boolean saveWaypoint(Waypoint w, Context context, int currentWaypointFolderLID) {

        WaypointCache cache = null;
        try {
            if (w.getParentRouteLID() > 0) {
                // waypoints in routes are kept in the route waypoint cache
                cache = new RouteWaypointCache(context);
            } else {
                cache = new WaypointCache(context, currentWaypointFolderLID);
            }
            return cache.saveItem(w);
        }
        catch (Exception e) {
            return false;
        }
        finally {
            // cache stays null if a constructor throws, so the check avoids calling close on null.
            if(cache != null) cache.close();
        }
    }

    public static boolean removeWaypoint(Waypoint w, Context context) {

        WaypointCache cache = null;
        try {
            if (w.getParentRouteLID() > 0) {
                // waypoints in routes are kept in the route waypoint cache
                cache = new RouteWaypointCache(context);
            } else {
                // Folder LID 0 is passed here, because removal is keyed only by the waypoint's own
                // LID.
                cache = new WaypointCache(context, 0);
            }
            return cache.removeItemWithLID(w.getLID());
        }
        catch (Exception e) {
            return false;
        }
        finally {
            if(cache != null) cache.close();
        }
    }
}
