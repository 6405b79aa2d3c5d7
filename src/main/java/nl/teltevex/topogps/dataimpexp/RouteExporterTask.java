/*
 * Exports Route objects that are handed over directly, through the shared export steps of
 * FileExporterTask. Nulls and folders are skipped, and the archive name is derived from "routes".
 */
package nl.teltevex.topogps.dataimpexp;

import android.content.Context;

import java.util.ArrayList;

import nl.teltevex.topogps.database.FolderItemCache;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.map.MapBoundaries;
import nl.teltevex.topogps.route.Route;

/**
 * Route exporter, that exports the given routes to the desired formats.
 *
 */
public class RouteExporterTask extends FileExporterTask<Route, Route> {

    private RouteCache routeCache;
    private Context context;

    public RouteExporterTask (Context context, FileExporterListener fileExporterListener, MapBoundaries mapBoundaries, int exportFormat){
        super(context, fileExporterListener, mapBoundaries, exportFormat);
        makeArchiveFilenameFromTitle("routes");
        this.context = context;
    }

    @Override
    protected FolderItemCache<Route> initFolderItemCache(Context context) {
        // The cache is also kept in a field, and this subclass returns it as its folder item
        // cache.
        routeCache = new RouteCache(context);
        return routeCache;
    }

    @Override
    protected void exportItems(String gpxBasePath, String zipBasePath, ArrayList<Route> itemsToExport, boolean includeSubFolders) {

        for (Route route: itemsToExport){

            if (route == null) continue;
            // Folders are always skipped, whatever includeSubFolders says, so their contents are
            // not exported here.
            if (route.isFolder()) continue;

            String title = route.getTitle();
            // A missing title is set to "route" on the passed object itself, so the caller also
            // sees the change.
            if (title == null){
                route.setTitle("route");
            }

            exportRouteToDesiredFormats(route, gpxBasePath, zipBasePath);
            // The first route that is exported is kept for the screenshot.
            if (routeForScreenshot == null){
                routeForScreenshot = route;
            }
        }
    }


}
