/*
 * Folder picker for waypoints: it gives the generic folder selection screen a waypoint cache
 * rooted at the application's current waypoint folder.
 */
package nl.teltevex.topogps.waypoint;

import nl.teltevex.topogps.database.FolderItemCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.folder.SelectFolderActivity;

public class SelectWaypointFolderActivity extends SelectFolderActivity<Waypoint> {

    private WaypointCache waypointCache;

    @Override
    protected FolderItemCache<Waypoint> initFolderItemCache() {
        waypointCache = new WaypointCache(this,application.currentFolder.waypointFolderLID);
        return waypointCache;
    }
}
