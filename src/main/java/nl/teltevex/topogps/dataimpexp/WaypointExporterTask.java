/*
 * Exports a list of Waypoint objects as a single route through the FileExporterTask base class.
 * initFolderItemCache supplies the WaypointCache the base class works with. exportItems gathers
 * every non-null, non-folder waypoint into one Route and also records each one in
 * waypointsForScreenshot. It calls exportRouteToDesiredFormats once, and only if anything was
 * gathered.
 */
package nl.teltevex.topogps.dataimpexp;

import android.content.Context;

import java.util.ArrayList;

import nl.teltevex.topogps.database.FolderItemCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.map.MapBoundaries;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.waypoint.Waypoint;

public class WaypointExporterTask extends FileExporterTask<Waypoint, Waypoint>{


    public WaypointExporterTask(Context context, FileExporterListener fileExporterListener, MapBoundaries mapBoundaries, int
            desiredExportFormats) {
        super(context, fileExporterListener, mapBoundaries, desiredExportFormats);
        // Sets the archive name from the fixed title "waypoints" rather than from any waypoint's
        // title.
        makeArchiveFilenameFromTitle("waypoints");
        this.context = context;
}
    private Context context;
    private WaypointCache waypointCache;


    @Override
    protected FolderItemCache<Waypoint> initFolderItemCache(Context context) {
        waypointCache = new WaypointCache(context);
        return waypointCache;
    }

    @Override
    protected void exportItems(String gpxBasePath, String zipBasePath, ArrayList<Waypoint> waypoints,
                               boolean withContentOfSubFolders){

        Route route = new Route();
        String title = null;
        // Folders are skipped without looking inside them, so only waypoints that are directly in
        // the list end up in the export.
        for (Waypoint waypoint : waypoints){
            if(waypoint != null) {
                if (!waypoint.isFolder()) {
                    route.addWaypoint(waypoint);
                    waypointsForScreenshot.add(waypoint);

                    if (title == null || title.isEmpty()){
                        title = waypoint.getTitle();
                    }
                }
            }
        }
        if (route.containsWaypoints()){
            exportRouteToDesiredFormats(route, gpxBasePath, zipBasePath);
        }
    }
}
