/*
 * Exports waypoints given by local IDs, loading each one from a WaypointCache created in
 * initFolderItemCache. exportItems walks the ID list and descends into folders when sub-folder
 * content is requested. It collects the remaining items into one Route per level, adding each one
 * to waypointsForScreenshot, and exports that route. Each folder level thus yields its own export
 * under a nested archive path.
 */
package nl.teltevex.topogps.dataimpexp;

import android.content.Context;

import java.util.ArrayList;

import nl.teltevex.topogps.database.FolderItemCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.map.MapBoundaries;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.waypoint.Waypoint;

public class WaypointLIDExporterTask extends FileExporterTask<Waypoint, Integer>{

    public WaypointLIDExporterTask(Context context, FileExporterListener fileExporterListener, MapBoundaries mapBoundaries,
                            int desiredExportFormats) {
        super(context, fileExporterListener, mapBoundaries, desiredExportFormats);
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
    protected void exportItems(String gpxBasePath, String zipBasePath, ArrayList<Integer> entryLIDs,
                               boolean withContentOfSubFolders){

        Route route = new Route();
        String title = null;
        for (int LID : entryLIDs){
            // IDs the cache cannot resolve give null and are skipped.
            Waypoint waypoint = waypointCache.loadItemWithLID(LID);
            if(waypoint != null){
                if (title == null || title.isEmpty()){
                    title = waypoint.getTitle();
                }
                // The folder's contents are exported by a recursive call under a deeper archive
                // path. That path is derived from the folder title and ends in "/", so the
                // contents never join this level's route.
                if (waypoint.isFolder() && withContentOfSubFolders){
                    ArrayList<Integer> inFolderLIDs = waypointCache.getLIDsInFolder(LID);
                    String newZipBasePath = generateFilenameForArchive(zipBasePath, waypoint.getTitle(), null) +
                            "/";
                    exportItems(gpxBasePath, newZipBasePath, inFolderLIDs, includeSubFolders);
                } else {
                    route.addWaypoint(waypoint);
                    waypointsForScreenshot.add(waypoint);
                }
            }
        }

        // A level holding only folders exports nothing itself.
        if (route.containsWaypoints()){
            exportRouteToDesiredFormats(route, gpxBasePath, zipBasePath);
        }
    }
}
